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

/**
 * Menu of release categories; the title bar's right button opens the user's own releases.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullListView;
    private ListView listView;

    private ReleaseAdapter adapter;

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
        // All pull, refresh and scroll loading are off, so the list shows only the fixed category
        // entries built below.
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(false);
        pullListView.setOnRefreshListener(new ReleaseRefreshListener(this));
        listView = pullListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        listView.setDividerHeight(2);
        // Each entry holds a "key" label and, under "url", a drawable resource id rather than a
        // link.
        try {
            JSONObject object1 = new JSONObject();
            object1.put("key", "驾校");
            object1.put("url", R.drawable.xc_jiaxiao);
            JSONObject object2 = new JSONObject();
            object2.put("key", "陪练");
            object2.put("url", R.drawable.xc_peilian);
            JSONObject object3 = new JSONObject();
            object3.put("key", "二手车");
            object3.put("url", R.drawable.xc_maiche);
            JSONObject object4 = new JSONObject();
            object4.put("key", "车辆保养");
            object4.put("url", R.drawable.yc_baoyang);
            JSONObject object5 = new JSONObject();
            object5.put("key", "洗车");
            object5.put("url", R.drawable.yc_xiche);
            JSONObject object6 = new JSONObject();
            object6.put("key", "汽车用品");
            object6.put("url", R.drawable.yc_yongpin);
            JSONObject object7 = new JSONObject();
            object7.put("key", "车辆维修");
            object7.put("url", R.drawable.yc_weixiu);
            JSONObject object8 = new JSONObject();
            object8.put("key", "钣金喷漆");
            object8.put("url", R.drawable.peiqi);
            JSONObject object9 = new JSONObject();
            object9.put("key", "4S店");
            object9.put("url", R.drawable.xc_maiche);
            JSONObject object10 = new JSONObject();
            object10.put("key", "换轮胎");
            object10.put("url", R.drawable.luntai);
            JSONObject object11 = new JSONObject();
            object11.put("key", "车辆配件");
            object11.put("url", R.drawable.peijian);
            // Adds come after every put, so if any put throws, items stays empty and the list
            // shows nothing.
            items.add(object1);
            items.add(object2);
            items.add(object3);
            items.add(object4);
            items.add(object5);
            items.add(object6);
            items.add(object7);
            items.add(object8);
            items.add(object9);
            items.add(object10);
            items.add(object11);
        } catch (Exception e) {

        }

        // List positions follow the order of the adds above, so reordering them changes what each
        // position means to the item click listener.
        adapter = new com.cyvenor.shiyundriveshop.adapter.ReleaseAdapter(this, items);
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
