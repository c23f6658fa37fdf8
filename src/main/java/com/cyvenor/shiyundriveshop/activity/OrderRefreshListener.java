package com.cyvenor.shiyundriveshop.activity;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshView;

class OrderRefreshListener implements OnRefreshListener<ListView> {
    final OrderMenageActivity activity;

    OrderRefreshListener(OrderMenageActivity activity) {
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
