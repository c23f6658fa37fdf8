/*
 * Shows the shop's published listings in a pull-to-refresh list and opens the matching edit screen
 * for a chosen one. The list is refreshed on start, on initActivity and whenever the activity
 * restarts. Both page requests go to the same endpoint and differ only in the "item" cursor and in
 * which callback takes the reply. items is shared with MyReleaseAdapter, and onUpdate reads the
 * chosen entry's type and id from it.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.MyReleaseAdapter;
import com.cyvenor.shiyundriveshop.adapter.ReleaseActionListener;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReleaseActivity extends BaseActivity implements View.OnClickListener, ReleaseActionListener {
	PullToRefreshListView pullRefreshList;
	private ListView listView;
	MyReleaseAdapter adapter;
	/**
	 * Listing objects shown by the adapter, in list order; loadMore reads the last one's id as the
	 * cursor.
	 */
	List<JSONObject> items;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_myrelease);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setTitleText("我的发布");
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.list_item_release_item);
		// Only pull-down refresh is enabled; loading more by pulling up or by scrolling is off.
		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setPullRefreshEnabled(true);
		pullRefreshList.setScrollLoadEnabled(false);
		pullRefreshList.setOnRefreshListener(new MyReleaseRefreshListener(this));
		pullRefreshList.doPullRefreshing(true, 500L);
		listView = pullRefreshList.getRefreshableView();
		listView.setSelector(R.color.transparent);
		listView.setDivider(getResources().getDrawable(R.color.lightgrey));
		listView.setDividerHeight(2);
		items = new ArrayList<JSONObject>();
		adapter = new MyReleaseAdapter(this, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;
		default:
			break;
		}
	}

	public void initActivity() {
		pullRefreshList.doPullRefreshing(true, 500L);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes each time the activity comes back to the front, for example after returning
		// from an edit screen opened by onUpdate.
		pullRefreshList.doPullRefreshing(true, 500L);
	}

	protected void loadMore() {
		JSONObject params = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			// The last item's id is the cursor, so items must hold at least one entry before this
			// runs.
			obj.put("item", items.get(items.size() - 1).getString("id"));
			params.put("main", obj);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		new ApiRequest().requestWithParams("infor/business_my_publishs", params, new MyReleaseRefreshCallback(this));
	}

	protected void loadFirstPage() {
		JSONObject params = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			// An empty cursor requests the first page.
			obj.put("item", "");
			params.put("main", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest().requestWithParams("infor/business_my_publishs", params, new MyReleaseReloadCallback(this));
	}

	@Override
	public void onUpdate(int position) {
		JSONObject obj = items.get(position);
		try {
			String type = obj.getString("type");
			Intent intent = new Intent();
			// The type strings "1" to "11" each pick an edit screen; "7" opens
			// MaintenanceActivity, matching the type that screen sends.
			if (type.equals("1"))
				intent.setClass(this, DriveReleaseActivity.class);
			else if (type.equals("2"))
				intent.setClass(this, SellCarActivity.class);
			else if (type.equals("3"))
				intent.setClass(this, CleanMyCarActivity.class);
			else if (type.equals("4"))
				intent.setClass(this, AccessoriesActivity.class);
			else if (type.equals("5"))
				intent.setClass(this, ArticlesCarActivity.class);
			else if (type.equals("6"))
				intent.setClass(this, PaintCarActivity.class);
			else if (type.equals("7"))
				intent.setClass(this, MaintenanceActivity.class);
			else if (type.equals("8"))
				intent.setClass(this, RepairCarActivity.class);
			else if (type.equals("9"))
				intent.setClass(this, TireCarActivity.class);
			else if (type.equals("10"))
				intent.setClass(this, AccompanyActivity.class);
			else if (type.equals("11"))
				intent.setClass(this, Release4sActivity.class);
			// The id goes out as the "ID" extra, which MaintenanceActivity reads as releaseId to
			// open in edit mode.
			intent.putExtra("ID", obj.getString("id"));
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
