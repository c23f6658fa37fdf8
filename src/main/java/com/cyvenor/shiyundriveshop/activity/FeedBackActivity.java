/*
 * Collects a feedback text and a phone number and posts them to the server. initViews binds the
 * title bar back item and the submit button to the shared onClick, which either finishes the
 * screen or calls submit. submit refuses empty feedback, wraps both values under a "main" object
 * and sends them to user/add_suggest, handing the outcome to FeedBackCallback.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText inputEditText;
	Button button;
	private EditText phoneEditText;

	private void submit() {
		String opinion = inputEditText.getText().toString();
		if (StringUtil.isEmpty(opinion)) {
			ToastUtil.show("请输入反馈信息!");
			return;
		}
		// The phone value is sent as typed, including an empty string, since only the feedback
		// text is checked.
		String phone=phoneEditText.getText().toString();

		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("suggest", opinion);
			main.put("phone",phone);
			json.put("main", main);
			showLoading("正在提交...");
			// Disabling the button before the request stops a second submit while the first is
			// pending; nothing in this class enables it again.
			button.setEnabled(false);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("输入有误，请重新输入!");
			return;
		}
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/add_suggest", json, new FeedBackCallback(this));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_feedback);
		titleBar = (WXTitle) findViewById(R.id.weschool_title_feed_back);
		titleBar.setTitleText("意见反馈");
		titleBar.setItemImage(1,R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		inputEditText = (EditText) findViewById(R.id.edittext_feed_back);
		button=(Button) findViewById(R.id.comment_tijiao);
		phoneEditText=(EditText) findViewById(R.id.edit_input_phone);
		
		button.setOnClickListener(this);
	}


    @Override
    public void onClick(View view) {
       switch(view.getId()){
	   case R.id.titlebar_lift:
		   finish();
		   break;
	   case R.id.comment_tijiao:
		   submit();
		   break;
	   default:
		   break;
       }	
    }

    
}
