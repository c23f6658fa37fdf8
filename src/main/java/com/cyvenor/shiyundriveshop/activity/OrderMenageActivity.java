/*
 * Lists the shop's orders in a pull-to-refresh list and marks a scanned order as consumed.
 * initViews wires the title bar back item and two buttons to onClick, configures the list for pull
 * refresh only with OrderRefreshListener, and binds the shared orders list to an OrderAdapter,
 * with OrderItemClickListener for row taps. loadFirst and loadMore page through
 * user/business_search_orders, using the last order's id as the cursor, and onRestart refreshes
 * again. A scan result with request code 1 arrives in onActivityResult, where it is parsed for an
 * order id and passed to consumeOrder, which posts status "2" to user/update_order_status.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.OrderAdapter;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMenageActivity extends BaseActivity implements View.OnClickListener {


    PullToRefreshListView	refreshList;
    private ListView		listView;
    OrderAdapter			adapter;
    List<JSONObject>		orders;
    private Button	completedButton;
    private Button	notFinishedButton;



    /**
     * 核销订单
     * @param orderNo
     */
    private void consumeOrder(String orderNo) {
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("orderid", orderNo);
            // "2" is the only status value this screen sends.
            main.put("status", "2");
            json.put("main", main);
            showLoading("正在验证消费!");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("消费失败!");
            return;
        }
        ApiRequest request = new ApiRequest();
        request.requestWithParams("user/update_order_status", json,
                new OrderConsumeCallback(this));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_menger);
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setTitleText("我的订单");

        completedButton=(Button) findViewById(R.id.btn_completed);
        completedButton.setOnClickListener(this);

        notFinishedButton=(Button) findViewById(R.id.btn_notfinished);
        notFinishedButton.setOnClickListener(this);


        refreshList = (PullToRefreshListView) findViewById(R.id.list_item_release_item);
        refreshList.setPullLoadEnabled(false);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setScrollLoadEnabled(false);
        refreshList.setOnRefreshListener(new OrderRefreshListener(this));
        refreshList.doPullRefreshing(true, 500L);

        listView = refreshList.getRefreshableView();
        listView.setSelector(R.color.transparent);
        listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        listView.setDividerHeight(2);
        orders = new ArrayList<JSONObject>();
        adapter = new OrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    protected void loadMore() {
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            // The cursor is the id of the last loaded order: with five orders, get(4) supplies it.
            // The list must be non-empty when this runs.
            main.put("item", orders.get(orders.size() - 1).getString("id"));
            json.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ApiRequest request = new ApiRequest();
        request.requestWithParams("user/business_search_orders", json,
                new OrderLoadMoreCallback(this));
    }

    protected void loadFirst() {
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("item", "");
            json.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest();
        request.requestWithParams("user/business_search_orders", json,
                new OrderRefreshCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:   //扫一扫
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (!StringUtil.isEmpty(result) && result.contains("=")) {
                        String[] results = result.split("=");
                        if (results.length == 2 && results[0].equals("http://shop.example#orderId")) {
                            consumeOrder(results[1]); //消费
                            // The early return skips the error toast below, which otherwise shows
                            // for every OK result that fails any check.
                            return;
                        }
                    }
                    ToastUtil.show("不是正确的消费码!");
                }
                break;


        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_lift:
                finish();
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from a stopped state reloads the first page.
        refreshList.doPullRefreshing(true, 500L);
    }
}
