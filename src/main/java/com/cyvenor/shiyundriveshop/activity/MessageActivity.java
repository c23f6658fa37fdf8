/*
 * Shows the merchant's messages in a pull-to-refresh list. initViews sets up the list for pull
 * refresh only, attaches MessageRefreshListener and starts a refresh, then binds the shared
 * messages list to a MessageAdapter. loadFirst requests user/business_search_words with an empty
 * item. loadMore sends the id of the last loaded message as the item, so paging continues after
 * it. onRestart refreshes again whenever the screen comes back.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.MessageAdapter;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView	refreshList;
	private ListView		listView;
	MessageAdapter			adapter;
	List<JSONObject>		messages;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_message);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setItemImage(1,R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setTitleText("留言管理");

		refreshList = (PullToRefreshListView) findViewById(R.id.list_item_release_item);
		refreshList.setPullLoadEnabled(false);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setScrollLoadEnabled(false);
		refreshList.setOnRefreshListener(new MessageRefreshListener(this));
		// messages and adapter are only assigned further down, so any loading this call starts at
		// once would find them null.
		refreshList.doPullRefreshing(true, 500L);

		listView = refreshList.getRefreshableView();
		listView.setSelector(R.color.transparent);
		listView.setDivider(getResources().getDrawable(R.color.lightgrey));
		listView.setDividerHeight(2);
		messages = new ArrayList<JSONObject>();
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	protected void loadMore() {
		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			// The last entry's "id" is the paging cursor: with three loaded messages, get(2)
			// supplies it. The list must be non-empty when this runs.
			main.put("item", messages.get(messages.size() - 1).getString("id"));
			json.put("main", main);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/business_search_words", json,
				new MessageLoadMoreCallback(this));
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
		request.requestWithParams("user/business_search_words", json,
				new MessageRefreshCallback(this));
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
		refreshList.doPullRefreshing(true, 500L);
	}
}
