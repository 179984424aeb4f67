// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh:SmartRefreshLayout):
// called when a pull is let go past the header's height.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
