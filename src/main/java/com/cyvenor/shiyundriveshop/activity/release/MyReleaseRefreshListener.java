package com.cyvenor.shiyundriveshop.activity.release;

import android.widget.ListView;
import com.talratra.engine.view.refresh.RefreshListener;
import com.talratra.engine.view.refresh.RefreshView;

/**
 * Maps pull-down to loadFirstPage and pull-up to loadMore on the activity.
 */
class MyReleaseRefreshListener implements RefreshListener<ListView> {

    final MyReleaseActivity activity;

    MyReleaseRefreshListener(MyReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(RefreshView<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(RefreshView<ListView> refreshView) {
        activity.loadMore();
    }

}
