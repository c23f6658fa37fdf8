/*
 * Logs a business user in with account, password and the JPush registration id. initViews
 * registers LoginFinishReceiver for the "com.cyvenor.broadcst.closelogin" broadcast, then
 * initActivity binds the buttons and title items to onClick. onClick routes to register, dial,
 * back, forgot-password or login. login checks for empty fields and posts to
 * user/business_request_token with LoginCallback, which also receives the password. onResume
 * refills the fields from the cached USERNAME and PASSWORD preferences, and onDestroy unregisters
 * the receiver.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private Button		loginButton;
	private TextView	forgetButton;
	private EditText	accountEdit;
	private EditText	passwordEdit;
	private TextView	contactText;
	private LoginFinishReceiver closeReceiver; //关闭登陆界面
	private IntentFilter		loginFilter;

	private void initActivity() {
		loginButton = (Button) findViewById(R.id.button_login);
		forgetButton = (TextView) findViewById(R.id.button_forpassword);
		accountEdit = (EditText) findViewById(R.id.login_et_account);
		passwordEdit = (EditText) findViewById(R.id.login_et_password);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("登录");
		titleBar.getItemView(5).setText("注册");
		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5,18.0f);
		titleBar.getItemView(5).setOnClickListener(this);
		
		contactText=(TextView) findViewById(R.id.textview_lianxikefu);
		contactText.setOnClickListener(this);
		
		// Paint.setFlags replaces all of the paint's flags with the underline flag alone rather
		// than adding to them.
		contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
	}


	private void login() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The registration id is read before validation and sent as "identify" in the request
		// body.
		String deviceID=JPushInterface.getRegistrationID(this);
		LogUtil.log("极光推送ID"+deviceID);
		if (StringUtil.isEmpty(account)) {
			ToastUtil.show("请输入邮箱或手机号码!");
			return;
		}
		if (StringUtil.isEmpty(password)) {
			ToastUtil.show("请输入密码!");
			return;
		}

		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		// Any exception while building the body is swallowed, so the request still goes out with
		// whatever fields were put before the failure.
		try {
			main.put("username", account);
			main.put("password", password);
			main.put("identify", deviceID);
			json.put("main", main);
		} catch (Exception e) {

		}
		showLoading("正在提交。。。");
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/business_request_token", json,
				new LoginCallback(this,password));
	}



	/**
	 * 界面
	 * @see com.talratra.engine.activity.BaseActivity#initViews()
	 */
	@Override
	public void initViews() {

		setContentView(R.layout.activity_login);
		
		// Registered here and unregistered in onDestroy, where the try catches the exception
		// unregisterReceiver throws for a receiver that is not registered.
		closeReceiver=new LoginFinishReceiver(this);
		loginFilter=new IntentFilter("com.cyvenor.broadcst.closelogin");
		registerReceiver(closeReceiver, loginFilter);
		
		
		initActivity();
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_right:
			startActivity(new Intent(this, RegActivity.class));
			break;
		case R.id.textview_lianxikefu:
			//电话
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
			break;
		case R.id.titlebar_lift:
			finish();
			break;
		case R.id.button_forpassword:
			startActivity(new Intent(this, ForGetPasswordActivity.class));
			break;
		case R.id.button_login:
			login();
			break;
		}
	}
	 @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	try{
	    		 unregisterReceiver(closeReceiver);
	    	}catch(Exception exception){
	    		exception.printStackTrace();
	    	}
	    }
	 
	 @Override
	    public void onResume(){
	    	super.onResume();
	    	String cacheAccount=(String) PreferenceUtil.getValue("USERNAME", "");
    		String cachePsw=(String) PreferenceUtil.getValue("PASSWORD", "");
    	  // The password is restored only when an account is cached. Because this runs on every
    	  // resume, cached values overwrite whatever was typed each time the screen returns to the
    	  // front.
    	  if(!StringUtil.isEmpty(cacheAccount)){
    		  accountEdit.setText(cacheAccount);
  			  if(!StringUtil.isEmpty(cachePsw)){
  				  passwordEdit.setText(cachePsw);
  			  }
    	  }
	    
	    }

}
