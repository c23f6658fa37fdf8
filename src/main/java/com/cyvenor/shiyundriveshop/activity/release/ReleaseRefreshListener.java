package com.cyvenor.shiyundriveshop.activity.release;

import android.widget.ListView;

import com.talratra.engine.view.refresh.RefreshListener;
import com.talratra.engine.view.refresh.RefreshView;

/**
 * 刷新监听
 */
class ReleaseRefreshListener implements RefreshListener<ListView> {

    final ReleaseActivity activity;

    /**
     * Both pull handlers are empty, so pulling the list in either direction reloads nothing.
     */
    ReleaseRefreshListener(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(RefreshView<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(RefreshView<ListView> refreshView) {
    }
}
