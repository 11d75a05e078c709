/*
 * Callback that the adapter calls with the adapter position of a clicked row.
 */
package com.zenroro.club.sv.bean.recyclerview;

/**
 * Receives the clicks on the entries of a RecyclerViewMainAdapter.
 */
public interface ListTypeFactory {
    void clickItem(int position);
}
