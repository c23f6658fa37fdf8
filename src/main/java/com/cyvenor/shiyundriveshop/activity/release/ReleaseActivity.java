/*
 * Menu screen listing the categories a user can publish under, each with an icon, plus a title-bar
 * shortcut to MyReleaseActivity. initViews builds eleven entries as JSON objects, each with a
 * label under "key" and a drawable resource id under "url". It hands them to ReleaseAdapter and
 * leaves row taps to ReleaseItemClickListener. Pull-to-refresh, pull-load and scroll-load are all
 * switched off, so the list stays fixed.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.ReleaseAdapter;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullListView;
    private ListView listView;

    private ReleaseAdapter adapter;

    /**
     * The display order follows the order in which the entries are added below.
     */
    private List<JSONObject> items;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_release);
        items = new ArrayList<>();
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.getItemView(5).setText("我的发布");
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setTitleText("发布信息");
        titleBar.setItemTextSize(5, 18f);
        titleBar.getItemView(5).setOnClickListener(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_item_release_item);
        // With all three loading modes off, the refresh listener set below is not triggered by
        // gestures.
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(false);
        pullListView.setOnRefreshListener(new ReleaseRefreshListener(this));
        listView = pullListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        listView.setDividerHeight(2);
        // JSONObject.put declares JSONException. The empty catch means a failure would leave items
        // with only the entries added before it.
        try {
            JSONObject drivingSchool = new JSONObject();
            drivingSchool.put("key", "驾校");
            // "url" holds an int drawable resource id, not a web address.
            drivingSchool.put("url", R.drawable.xc_jiaxiao);
            JSONObject accompany = new JSONObject();
            accompany.put("key", "陪练");
            accompany.put("url", R.drawable.xc_peilian);
            JSONObject usedCar = new JSONObject();
            usedCar.put("key", "二手车");
            usedCar.put("url", R.drawable.xc_maiche);
            JSONObject maintenance = new JSONObject();
            maintenance.put("key", "车辆保养");
            maintenance.put("url", R.drawable.yc_baoyang);
            JSONObject carWash = new JSONObject();
            carWash.put("key", "洗车");
            carWash.put("url", R.drawable.yc_xiche);
            JSONObject carSupplies = new JSONObject();
            carSupplies.put("key", "汽车用品");
            carSupplies.put("url", R.drawable.yc_yongpin);
            JSONObject repair = new JSONObject();
            repair.put("key", "车辆维修");
            repair.put("url", R.drawable.yc_weixiu);
            JSONObject paint = new JSONObject();
            paint.put("key", "钣金喷漆");
            paint.put("url", R.drawable.peiqi);
            JSONObject shop4s = new JSONObject();
            shop4s.put("key", "4S店");
            // The 4S entry reuses the used-car icon.
            shop4s.put("url", R.drawable.xc_maiche);
            JSONObject tireChange = new JSONObject();
            tireChange.put("key", "换轮胎");
            tireChange.put("url", R.drawable.luntai);
            JSONObject accessories = new JSONObject();
            accessories.put("key", "车辆配件");
            accessories.put("url", R.drawable.peijian);
            items.add(drivingSchool);
            items.add(accompany);
            items.add(usedCar);
            items.add(maintenance);
            items.add(carWash);
            items.add(carSupplies);
            items.add(repair);
            items.add(paint);
            items.add(shop4s);
            items.add(tireChange);
            items.add(accessories);
        } catch (Exception e) {

        }

        // The adapter is created only after items is filled, so the list shows every entry that
        // was added.
        adapter = new ReleaseAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReleaseItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_lift:
                finish();
                break;
            case R.id.titlebar_right: {
                startActivity(new Intent(this, MyReleaseActivity.class));
            }
        }
    }

}
