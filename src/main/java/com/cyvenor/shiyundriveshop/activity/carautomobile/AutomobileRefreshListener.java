/*
 * Connects the brand list's pull gestures to AutomobileActivity. Pulling down reloads every brand,
 * and pulling up does nothing because the full list arrives in one reply.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.widget.ListView;

import com.talratra.engine.view.refresh.OnRefreshListener;
import com.talratra.engine.view.refresh.PullToRefreshBase;

class AutomobileRefreshListener implements OnRefreshListener<ListView> {
    final AutomobileActivity activity;

    AutomobileRefreshListener(AutomobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadBrands();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
