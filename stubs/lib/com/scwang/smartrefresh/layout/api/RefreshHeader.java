// Replaces the SmartRefreshLayout library's RefreshHeader interface (com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api;

/**
 * The header shown above the content while pulling; this replacement draws none and passes null.
 */
public interface RefreshHeader {
}
