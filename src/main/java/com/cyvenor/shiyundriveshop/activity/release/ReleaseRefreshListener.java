/*
 * Pull-to-refresh listener for the release list whose two handlers have empty bodies. Pulling down
 * or up calls back here, but nothing is reloaded and the activity is not touched.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshBase;

/**
 * 刷新监听
 */
class ReleaseRefreshListener implements OnRefreshListener<ListView> {

    final ReleaseActivity activity;

    ReleaseRefreshListener(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
