/*
 * Row text provider: getTitle is all the adapter reads from an entry.
 */
package com.zenroro.club.sv.bean.recyclerview;

/**
 * An entry of a list shown by RecyclerViewMainAdapter.
 */
public interface Visitable {
    String getTitle();
}
