// Stands in for PullToRefreshLayout (com.jwenfeng.library.pulltorefresh): a small stand-in written for this project.
package com.jwenfeng.library.pulltorefresh;

/** Told when the user asks for fresh data (pull down) or for the next page (pull up). */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
