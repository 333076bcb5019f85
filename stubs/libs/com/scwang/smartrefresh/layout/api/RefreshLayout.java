/* Stand-in for SmartRefreshLayout 1.x (not served here): the layout as its listener sees it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
