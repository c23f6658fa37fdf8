/*
 * Shows one order, passed as a JSON string in the "ORDER" intent extra, and lets the shop dial the
 * customer or scan a code to mark the order consumed. initViews parses the extra into orderJson,
 * binds the views and calls showOrder, which fills the fields and shows the scan button only for
 * status "1". The scan button opens the capture screen with request code 1. onActivityResult
 * checks the scanned text and passes the order id to consumeOrder, which posts status "2" to the
 * server.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.zxing.MipcaActivityCapture;

import org.json.JSONException;
import org.json.JSONObject;

public class OrederDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderIdText;
	private TextView priceText;
	private TextView payWayText;
	private TextView userNameText;
	private TextView userPhoneText;
	private TextView driveTypeText;
	private TextView residenceText;
	/**
	 * Parsed in initViews from the "ORDER" extra and read later by showOrder and the dial button;
	 * it stays null when the extra is empty or is not valid JSON.
	 */
	private JSONObject orderJson;

	@ViewInject(R.id.sc_erweima)
	private Button scanButton;

	private void consumeOrder(String orderId) {
		// The body has the form {"main":{"orderid":id,"status":"2"}}; if building it throws, a
		// toast is shown and no request or loading indicator is started.
		JSONObject root = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("orderid", orderId);
			main.put("status", "2");
			root.put("main", main);

			showLoading("正在验证消费!");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("消费失败!");
			return;
		}
		new ApiRequest().requestWithParams("user/update_order_status", root, new OrderDetailConsumeCallback(this));
	}

	private void showOrder() {
		// 订单解析失败时页面已在关闭
		if (orderJson == null) {
			return;
		}
		try {
			orderIdText.setText(orderJson.getString("orderid"));
			priceText.setText(orderJson.getString("price"));
			// Only the value "1" gets the first label; every other payway value, including
			// unexpected ones, gets the second.
			payWayText.setText(orderJson.getString("payway").equals("1") ? "支付宝" : "微信支付");
			userNameText.setText(orderJson.getString("name"));
			userPhoneText.setText(orderJson.getString("phone"));
			driveTypeText.setText(orderJson.getString("info_license_type"));
			residenceText.setText(orderJson.getString("hukou_type").equals("1") ? "本市户口" : "外地户口");

			// Any status other than "1" hides the button with INVISIBLE, which keeps its space in
			// the layout.
			String status = orderJson.getString("order_status");
			if ("1".equals(status)) {
				scanButton.setVisibility(View.VISIBLE);
			} else {
				scanButton.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.call_user, R.id.sc_erweima })
	public void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.call_user:
			try {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderJson.getString("phone"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.sc_erweima:
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			// Request code 1 is the value onActivityResult matches to handle the scan result.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_order_detel);
		ViewUtils.inject(this);
		String order = getIntent().getStringExtra("ORDER");
		if (StringUtil.isEmpty(order)) {
			ToastUtil.show("订单获取失败");
			finish();
		} else {
			try {
				orderJson = new JSONObject(order);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show("订单获取失败");
				finish();
			}

		}
		// finish() only schedules closing, so this setup still runs after a failed parse; the null
		// check in showOrder covers that case.
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(OrederDetailsActivity.this);
		titleBar.setTitleText("订单详情");

		orderIdText = (TextView) findViewById(R.id.textview_order_id);
		priceText = (TextView) findViewById(R.id.textview_order_price);
		payWayText = (TextView) findViewById(R.id.textview_order_price_type);
		userNameText = (TextView) findViewById(R.id.textview_order_user);
		userPhoneText = (TextView) findViewById(R.id.textview_order_userphone);
		driveTypeText = (TextView) findViewById(R.id.textview_order_drivetype);
		residenceText = (TextView) findViewById(R.id.textview_order_residence);
		userPhoneText.setOnClickListener(this);

		showOrder();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// 处理扫描结果
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");
				if (!StringUtil.isEmpty(result) && result.contains("=")) {
					String[] values = result.split("=");
					if (values.length == 2 && values[0].equals("http://orders.example#orderId")) {
						consumeOrder(values[1]);
					} else {
						ToastUtil.show("不是正确的消费码!");
					}
				} else {
					ToastUtil.show("不是正确的消费码!");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;
		default:
			break;
		}
	}

}
