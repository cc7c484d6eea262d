// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): what callers
// and listeners see of the refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares only part of SmartRefreshLayout's RefreshLayout interface, whose real version has many
 * more setters and finish variants.
 */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();

    RefreshLayout setPrimaryColors(int... primaryColors);

    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
