package com.cyvenor.shiyundriveshop.activity;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshView;

class MessageRefreshListener implements OnRefreshListener<ListView> {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshView<ListView> refreshView) {
        activity.loadFirst();
    }

    @Override
    public void onPullUpLoad(PullToRefreshView<ListView> refreshView) {
        activity.initActivity();
    }
}
