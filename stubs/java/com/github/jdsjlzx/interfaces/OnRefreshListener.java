package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the list library's refresh listener.
 */
public interface OnRefreshListener {
    void onRefresh();
}
