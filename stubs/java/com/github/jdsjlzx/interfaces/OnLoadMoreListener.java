package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the list library's load-more listener.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
