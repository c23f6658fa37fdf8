/*
 * Routes the two gestures of MessageActivity's pull-to-refresh list to the activity: a downward
 * pull calls loadFirst and an upward pull calls loadMore, and the listener keeps no state of its
 * own.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshBase;

class MessageRefreshListener implements OnRefreshListener<ListView> {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirst();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMore();
    }
}
