// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh:SmartRefreshLayout):
// the refresh layout as headers and listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** True from the start of a refresh until finishRefresh. */
    boolean isRefreshing();

    /** Ends the refresh: the header plays its finish and the layout closes. */
    RefreshLayout finishRefresh();
}
