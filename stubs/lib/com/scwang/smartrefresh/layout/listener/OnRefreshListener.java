// Replaces the SmartRefreshLayout library's OnRefreshListener (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a pull is released past the threshold.
 */
public interface OnRefreshListener {

    /** Called once when a refresh starts; end it with {@link RefreshLayout#finishRefresh()}. */
    void onRefresh(RefreshLayout refreshLayout);
}
