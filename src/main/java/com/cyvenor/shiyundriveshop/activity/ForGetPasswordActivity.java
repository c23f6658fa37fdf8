/*
 * Resets a forgotten password using a phone number and a verification code. initViews loads the
 * layout, and initActivity wires both buttons and the title bar back item to onClick and builds a
 * countdown timer. The code button runs sendCode, which validates the number and calls requestCode
 * to start the timer and post a type "3" request. The confirm button runs resetPassword, which
 * validates every field and posts a type "2" request with the code and new password to the same
 * endpoint. Responses go to SendCodeCallback and ForgetPasswordResetCallback.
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

public class ForGetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText	accountEdit;
	private EditText	passwordEdit;
	private EditText	yanzhengEdit;
	Button				yanzhengButton;
	private Button		confirmButton;
	private EditText	passwordNewEditText;
	private CodeCountDownTimer countDownTimer;
	/**
	 * 请求发送验证码，并开始倒计时
	 */
	private void requestCode(JSONObject json,final boolean isEmail) {
		showLoading("获取验证码。。");
		 // The countdown starts before the request is sent, so it runs whatever the request's
		 // outcome.
		 countDownTimer.start();
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/request_resetPwd", json,new SendCodeCallback(this, isEmail));
	}

	private void initActivity() {
		accountEdit = (EditText) findViewById(R.id.login_et_account);
		passwordEdit = (EditText) findViewById(R.id.login_et_password);
		passwordNewEditText=(EditText) findViewById(R.id.login_et_password_new);
		yanzhengEdit = (EditText) findViewById(R.id.editText_yanzhengma);
		yanzhengButton = (Button) findViewById(R.id.button_foryanzhengma);
		confirmButton = (Button) findViewById(R.id.button_reg);
		
		yanzhengButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("找回密码");
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5,18.0f);
		// 60000 ms in total with a tick every 1000 ms gives 60 ticks. The timer must exist before
		// any code request, because requestCode starts it without a null check.
		countDownTimer=new CodeCountDownTimer(this, 60000, 1000);
	}

	private void resetPassword() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
	    String code=yanzhengEdit.getText().toString();
	    
		// Checks run in this order and each returns after one toast, so the user sees only the
		// first problem; for example, a 5-character password that matches its confirmation still
		// stops at the length check.
		if (StringUtil.isEmpty(account)) {
			ToastUtil.show("请输入手机号码!");
			return;
		}
		if(StringUtil.isEmpty(password)){
			ToastUtil.show("请输入密码!");
			return;
		}
		if (!StringUtil.isPhone(account)) {
			ToastUtil.show("请输入正确的手机号码!");
			return;
		}
		if(StringUtil.isEmpty(code)){
			ToastUtil.show("请输入验证码!");
			return;
		}
		if(password.length()<6){
			ToastUtil.show("密码长度不能少于6位!");
			return;
		}
		if(!password.equals(passwordNewEditText.getText().toString())){
			ToastUtil.show("两次输入的密码不一致！");
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("username", account);
			main.put("validatecode", code);
			// Type "2" marks the reset step, as against "3" for the code request in sendCode; both
			// go to user/request_resetPwd.
			main.put("type", "2");
			main.put("userid", "");
			main.put("oldpassword", "");
			main.put("newpassword", password);
			main.put("usertype", "2");
			json.put("main", main);
			showLoading("正在找回密码!");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("输入有误，请重新输入!");
			return;
		}
		ApiRequest request = new ApiRequest();
		request.requestWithParams("user/request_resetPwd", json, new ForgetPasswordResetCallback(this, account,password));
	}

	private void sendCode(){
		String account = accountEdit.getText().toString();
		if (StringUtil.isEmpty(account)) {
			ToastUtil.show("请输入手机号码!");
			return;
		}
		if (!StringUtil.isPhone(account)) {
			ToastUtil.show("请输入正确的手机号码!");
			return;
		}
		// Both branches below build the same type "3" payload and differ only in the isEmail flag
		// handed to SendCodeCallback. The account has already passed isPhone, so the email branch
		// needs a string that both checks accept.
		JSONObject json = null;
		if (StringUtil.isEmail(account)) {

			try {
				JSONObject main = new JSONObject();
				main.put("username", account);
				main.put("type", "3");
				main.put("userid", "");
				main.put("oldpassword", "");
				main.put("newpassword", "");
				main.put("validatecode", "");
				main.put("usertype", "2");
				json = new JSONObject();
				json.put("main", main);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestCode(json, true);
		} else if (StringUtil.isPhone(account)) {
			try {
				JSONObject main = new JSONObject();
				main.put("username", account);
				main.put("type", "3");
				main.put("userid", "");
				main.put("oldpassword", "");
				main.put("newpassword", "");
				main.put("validatecode", "");
				main.put("usertype", "2");
				json = new JSONObject();
				json.put("main", main);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestCode(json, false);
		} else {
			StringUtil.showAlert(this, "手机号码输入错误!");
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_foryanzhengma:
			sendCode();
			break;
		case R.id.button_reg:
			resetPassword();
			break;
		case R.id.titlebar_lift:
			finish();
			break;
		}

	}



	@Override
	public void initViews() {
		setContentView(R.layout.activity_forgetpassword);
		initActivity();
	}

}
