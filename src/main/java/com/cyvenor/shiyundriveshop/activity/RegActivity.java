/*
 * First registration step: the user enters a phone number, a password and a verification code. The
 * get-code button runs requestVerifyCode, which validates the account and hands a request body to
 * checkRegisterInfo. That method starts the resend countdown and posts to
 * user/check_register_info. The register button runs register, which validates every field and
 * posts to user/business_register, passing the entered values to RegisterCallback. countDownTimer
 * is created in initActivity, so initViews must run before any click.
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

public class RegActivity extends BaseActivity implements View.OnClickListener {

	private RegCodeCountDownTimer countDownTimer;
	Button getCodeButton;
	private Button regButton;

	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText verifyCodeEdit;

	private void checkRegisterInfo(JSONObject root, final boolean isEmail) {
		showLoading("获取验证码。。");
		// The countdown starts before the request is sent, so it runs whatever the server replies.
		countDownTimer.start();
		new ApiRequest().requestWithParams("user/check_register_info", root, new RegCodeCallback(this, isEmail));
	}

	private void initActivity() {
		accountEdit = (EditText) findViewById(R.id.login_et_account);
		passwordEdit = (EditText) findViewById(R.id.login_et_password);
		verifyCodeEdit = (EditText) findViewById(R.id.editText_yanzhengma);
		getCodeButton = (Button) findViewById(R.id.button_foryanzhengma);
		regButton = (Button) findViewById(R.id.button_reg);
		getCodeButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("注册");
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5, 18.0F);
		// 60000 ms in total with a tick every 1000 ms, which gives 60 one-second ticks.
		countDownTimer = new RegCodeCountDownTimer(this, 60000L, 1000L);
	}

	private void register() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();
		// Checks run in order and only the first failure is reported; for example, a valid phone,
		// the password "12345" and a filled code reach the six-character check.
		if (StringUtil.isEmpty(account)) {
			ToastUtil.show("请输入手机号码!");
		} else if (!StringUtil.isPhone(account)) {
			ToastUtil.show("请输入正确的手机号码!");
		} else if (StringUtil.isEmpty(password)) {
			ToastUtil.show("请输入密码!");
		} else if (StringUtil.isEmpty(verifyCode)) {
			ToastUtil.show("请输入验证码!");
		} else if (password.length() < 6) {
			ToastUtil.show("密码长度不能少于6位!");
		} else if (!StringUtil.isEmail(account) && !StringUtil.isPhone(account)) {
			StringUtil.showAlert(this, "邮箱或手机号码输入错误!");
		} else {
			JSONObject root = new JSONObject();
			JSONObject main = new JSONObject();
			try {
				main.put("username", account);
				main.put("codeidentity", verifyCode);
				main.put("password", password);
				root.put("main", main);
			} catch (Exception e) {
			}
			showLoading("");
			// The callback receives the account, password and code so the response handler can use
			// them.
			new ApiRequest().requestWithParams("user/business_register", root, new RegisterCallback(this, account, password, verifyCode));
		}
	}

	private void requestVerifyCode() {
		String account = accountEdit.getText().toString();
		if (StringUtil.isEmpty(account)) {
			ToastUtil.show("请输入邮箱或手机号码!");
		} else if (!StringUtil.isPhone(account)) {
			ToastUtil.show("请输入正确的手机号码!");
		} else if (StringUtil.isEmail(account)) {
			// Both branches build the same body with usertype "2"; only the isEmail flag given to
			// the callback differs.
			JSONObject root = new JSONObject();
			try {
				JSONObject main = new JSONObject();
				main.put("username", account);
				main.put("usertype", "2");
				root.put("main", main);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			checkRegisterInfo(root, true);
		} else if (StringUtil.isPhone(account)) {
			JSONObject root = new JSONObject();
			try {
				JSONObject main = new JSONObject();
				main.put("username", account);
				main.put("usertype", "2");
				root.put("main", main);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			checkRegisterInfo(root, false);
		} else {
			StringUtil.showAlert(this, "手机号码输入错误!");
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_reg_one);
		initActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;
		case R.id.button_foryanzhengma:
			requestVerifyCode();
			break;
		case R.id.button_reg:
			register();
			break;
		}
	}

}
