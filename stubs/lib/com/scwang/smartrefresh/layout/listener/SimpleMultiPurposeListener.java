// Replaces the SmartRefreshLayout library's SimpleMultiPurposeListener (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A refresh listener that is also told how far the content is pulled; every method does nothing
 * until overridden.
 */
public class SimpleMultiPurposeListener implements OnRefreshListener {

    /** Called while the finger pulls: percent is offset over the header height. */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** Called while the content springs back after the finger lets go. */
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** Called once when a refresh starts. */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
