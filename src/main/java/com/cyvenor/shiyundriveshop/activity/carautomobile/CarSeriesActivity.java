/*
 * Lists the models of one car series in a pull-to-refresh list. The series id comes from the
 * launching intent's SERIESID extra and is sent with each refresh, and replies fill modelList,
 * which the adapter shares by reference. Tapping a model broadcasts its name and closes the
 * screen.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.CarModelAdapter;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSeriesActivity extends BaseActivity implements View.OnClickListener {
    private String seriesId;
    private ListView listView;
    /**
     * Filled in place by CarSeriesListCallback and read by position in CarSeriesItemClickListener.
     */
    ArrayList<JSONObject> modelList;
    CarModelAdapter modelAdapter;
    PullToRefreshListView refreshListView;

    private void setupViews() {
        this.titleBar = (WXTitle) this.findViewById(R.id.title_top_view);
        this.titleBar.setTitleText("选择型号");
        this.titleBar.setItemImage(1, R.drawable.we_back);
        this.titleBar.getItemView(1).setOnClickListener(this);
        // Read before the automatic refresh is requested so that loadModels has it. A missing
        // extra is null, and putting null into a JSONObject removes the key, so no id is sent.
        this.seriesId = this.getIntent().getStringExtra("SERIESID");

        this.refreshListView = (PullToRefreshListView) this.findViewById(R.id.list_item_release_item);
        this.refreshListView.setPullLoadEnabled(true);
        this.refreshListView.setPullRefreshEnabled(true);
        this.refreshListView.setScrollLoadEnabled(false);
        this.refreshListView.setOnRefreshListener(new CarSeriesRefreshListener(this));
        // Starts the first load after a short delay; modelList and the adapter created below must
        // exist before its reply arrives.
        this.refreshListView.doPullRefreshing(true, 500L);
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setSelector(R.color.transparent);
        this.listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        this.listView.setDividerHeight(2);
        this.listView.setOnItemClickListener(new CarSeriesItemClickListener(this));
        this.modelList = new ArrayList<JSONObject>();
        this.modelAdapter = new CarModelAdapter(this, this.modelList);
        this.listView.setAdapter(this.modelAdapter);
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.activity_xilie_car);
        this.setupViews();
    }

    /**
     * Builds a body of the form {"main":{"id":seriesId}}. If building it fails, no request is sent
     * and the refresh indicator is left running.
     */
    protected void loadModels() {
        JSONObject params = new JSONObject();
        JSONObject mainParam = new JSONObject();
        try {
            mainParam.put("id", this.seriesId);
            params.put("main", mainParam);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.requestWithParams("user/get_car_models", params, new CarSeriesListCallback(this));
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
}
