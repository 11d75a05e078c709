package com.github.jdsjlzx.a;

/**
 * Stand-in for the list library's refresh listener.
 */
public interface g {
    void a();
}
