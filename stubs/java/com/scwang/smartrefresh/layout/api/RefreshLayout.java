/*
 * Replacement for SmartRefreshLayout's RefreshLayout interface (the library is not served): the
 * refresh container as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
