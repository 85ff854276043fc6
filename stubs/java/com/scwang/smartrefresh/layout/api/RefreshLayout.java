/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the refresh layout as its listener sees it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();
}
