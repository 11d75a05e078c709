package com.github.jdsjlzx.a;

/**
 * Stand-in for the list library's load-more listener.
 */
public interface e_2 {
    void a();
}
