/*
 * Shows a pull-to-refresh list of car brands, the first screen of the vehicle selection chain. The
 * automatic refresh calls loadBrands, and the reply fills brandList, which the adapter shares by
 * reference. A receiver on the shared selection action finishes this screen once a broadcast
 * carries a non-empty data extra, which happens when a model is chosen at the end of the chain.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.CarBrandAdapter;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class AutomobileActivity extends BaseActivity implements View.OnClickListener {
    private IntentFilter filter;
    private AutomobileCloseReceiver closeReceiver;
    private ListView listView;
    /**
     * Shared with the adapter and the callbacks; it is filled in place and only assigned once, so
     * the adapter keeps seeing the same list.
     */
    ArrayList<JSONObject> brandList;
    CarBrandAdapter brandAdapter;
    PullToRefreshListView refreshListView;

    private void setupViews() {
        this.titleBar = (WXTitle) this.findViewById(R.id.title_top_view);
        this.titleBar.setTitleText("选择品牌");
        this.titleBar.setItemImage(1, R.drawable.we_back);
        this.titleBar.getItemView(1).setOnClickListener(this);

        this.refreshListView = (PullToRefreshListView) this.findViewById(R.id.list_item_release_item);
        this.refreshListView.setPullLoadEnabled(true);
        this.refreshListView.setPullRefreshEnabled(true);
        this.refreshListView.setScrollLoadEnabled(false);
        this.refreshListView.setOnRefreshListener(new AutomobileRefreshListener(this));
        // brandList and the adapter created below must exist before the first reply arrives,
        // because AutomobileListCallback writes into that list.
        this.refreshListView.doPullRefreshing(true, 500L);
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setSelector(R.color.transparent);
        this.listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        this.listView.setDividerHeight(2);
        this.listView.setOnItemClickListener(new AutomobileItemClickListener(this));
        this.brandList = new ArrayList<JSONObject>();
        this.brandAdapter = new CarBrandAdapter(this, this.brandList);
        this.listView.setAdapter(this.brandAdapter);
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.activity_pinpai);
        this.closeReceiver = new AutomobileCloseReceiver(this);
        this.filter = new IntentFilter("com.huazhong.chexingxuanze_shop");
        // Registered before the views are built and unregistered in onDestroy.
        this.registerReceiver(this.closeReceiver, this.filter);
        this.setupViews();
    }

    protected void loadBrands() {
        ApiRequest apiRequest = new ApiRequest();
        // No parameters are sent; the whole brand list comes back in one reply.
        apiRequest.requestWithCallback("user/get_cartype_list", new AutomobileListCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_lift: {
                this.finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so that unregistering a receiver that is not registered does not crash teardown.
        try {
            this.unregisterReceiver(this.closeReceiver);
        } catch (Exception e) {
        }
    }
}
