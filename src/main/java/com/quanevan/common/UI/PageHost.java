package com.quanevan.common.UI;

/**
 * Shows pages over one another: a page pushed covers the one below until it is popped.
 */
public interface PageHost {
    void push(PageItem page);

    void pop();
}
