/*
 * Sends a reply to a message whose id arrives as the "MESSAGEID" intent extra. initViews loads the
 * layout and lets xUtils inject the annotated input field and send-button handler, then reads the
 * id and wires the title bar back item to onClick. buttonClick calls sendReply, which rejects
 * empty text or a missing id. It then posts the id and content to user/words_rewords with
 * LeaveMessageCallback.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuMessageActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.edittext_input)
	private	EditText	inputEditText;
	String	userId;

	@OnClick(R.id.button_send)
	public void buttonClick(View view){
		switch(view.getId()){
		case R.id.button_send:
			sendReply();
			break;
		}
	}

	private void sendReply() {
		String input=inputEditText.getText().toString();
		if(StringUtil.isEmpty(input)){
			ToastUtil.show("请输入留言!");
			return;
		}
		if(StringUtil.isEmpty(userId)){
			ToastUtil.show("用户信息不正确");
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("id", userId);
			main.put("content", input);
			json.put("main", main);
			showLoading("正在发送!");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("出错了!");
			return;
		}
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/words_rewords", json,
				new LeaveMessageCallback(this));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_liuyan);
		// Injection has to follow setContentView, because the annotated views are looked up in the
		// layout just set; inputEditText stays null until this runs.
		ViewUtils.inject(this);
		userId = getIntent().getStringExtra("MESSAGEID");
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("回复留言");
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;

		}
	}
}
