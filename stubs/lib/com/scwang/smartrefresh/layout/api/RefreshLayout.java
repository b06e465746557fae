// Replaces the SmartRefreshLayout library's RefreshLayout interface (com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh layout as its listeners see it.
 */
public interface RefreshLayout {

    /** Ends the refresh in progress and lets the content spring back. */
    void finishRefresh();
}
