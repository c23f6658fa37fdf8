/*
 * Wires the model list's pull gestures to CarSeriesActivity. Pulling down repeats the models
 * request for the current series, and pulling up is ignored because every model arrives at once.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshBase;

class CarSeriesRefreshListener implements OnRefreshListener<ListView> {
    final CarSeriesActivity activity;

    CarSeriesRefreshListener(CarSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadModels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
