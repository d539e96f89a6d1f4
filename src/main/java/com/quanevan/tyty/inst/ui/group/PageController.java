/*
 * Declares reload, page-count, load-more and detach calls for a paged view.
 */
package com.quanevan.tyty.inst.ui.group;

public interface PageController {
    public void reload();
    public int getPageCount();
    public void loadMore();
    void onDetach();
}
