/*
 * Connects the pull gestures of MyReleaseActivity's list to its loaders. A downward pull calls
 * loadFirstPage and an upward pull calls loadMore; no state is kept here.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.widget.ListView;
import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshBase;

class MyReleaseRefreshListener implements OnRefreshListener<ListView> {

    final MyReleaseActivity activity;

    MyReleaseRefreshListener(MyReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMore();
    }

}
