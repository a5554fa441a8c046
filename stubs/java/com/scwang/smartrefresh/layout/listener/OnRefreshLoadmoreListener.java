/*
 * Replacement for SmartRefreshLayout's OnRefreshLoadmoreListener (the library is not served):
 * called when the user pulls the list down (refresh) or up past its end (load more).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
