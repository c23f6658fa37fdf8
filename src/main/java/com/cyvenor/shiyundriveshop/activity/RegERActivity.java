/*
 * Second registration step, where the user submits certification details. It reads the username,
 * password and code from intent extras. The user chooses a type, enters a name and ID number and
 * picks a photo through the PhotoPickerActivity popup. onPhotosSelected stores the photo path in
 * certImage's tag, and submitCertification requires it. That method uploads the JSON fields,
 * device info and the photo as a multipart POST to user/business_register2. The skip button logs
 * in with the carried credentials through user/business_request_token, or opens ShopMainActivity
 * directly when either credential is missing.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.AppUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegERActivity extends PhotoPickerActivity implements View.OnClickListener {

	private RadioGroup typeGroup;
	private RadioButton mainTypeRadio;
	private RadioButton enterpriseTypeRadio;
	TextView nameHintText;
	TextView idHintText;
	private EditText nameEdit;
	private EditText idNumberEdit;
	TextView idPhotoHintText;
	private TextView uploadHintText;
	private ImageView certImage;
	private Button submitButton;
	private Button ignoreButton;
	private String username;
	String password;
	private String verifyCode;

	/**
	 * Adds an "extend" object describing the device: the stored "TOKEN" preference, terminal "1",
	 * the app version name, brand and model, OS release, network type and SIM operator. Only
	 * submitCertification calls it; the login request has no extend part.
	 */
	private void addDeviceInfo(JSONObject root) {
		JSONObject device = new JSONObject();
		try {
			device.put("mobileostype", "andorid");
			device.put("token", "" + PreferenceUtil.getValue("TOKEN", ""));
			device.put("terminal", "1");
			device.put("version", "" + AppUtil.getVersionName(EngineApplication.getAppContext()));// 软件的版本号
			device.put("mobiletype", "手机品牌:" + android.os.Build.BRAND + "手机型号:" + android.os.Build.MODEL);
			device.put("mobileosversionno", "android SDK:" + android.os.Build.VERSION.RELEASE);
			device.put("intentname", EngineApplication.getNetworkType());
			device.put("netservice", EngineApplication.getSimOperatorName());
			root.put("extend", device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用已有账号密码请求登录令牌
	 */
	private void requestLogin() {
		// The push registration id is read before validation and sent as "identify" in the login
		// body.
		String deviceId = JPushInterface.getRegistrationID(this);

		LogUtil.log("极光推送ID" + deviceId);
		if (StringUtil.isEmpty(username)) {
			ToastUtil.show("请输入邮箱或手机号码!");
		} else if (StringUtil.isEmpty(password)) {
			ToastUtil.show("请输入密码!");
		} else {
			JSONObject root = new JSONObject();
			JSONObject main = new JSONObject();
			try {
				main.put("username", username);
				main.put("password", password);
				main.put("identify", deviceId);
				root.put("main", main);
			} catch (Exception e) {
			}
			showLoading("正在提交。。。");
			// RegLoginCallback receives the token response.
			new ApiRequest().requestWithParams("user/business_request_token", root, new RegLoginCallback(this));
		}
	}

	private void submitCertification() {
		String nameString = nameEdit.getText().toString();
		String idNumber = idNumberEdit.getText().toString();
		if (StringUtil.isEmpty(nameString)) {
			ToastUtil.show("请输入姓名!");
		} else if (StringUtil.isEmpty(idNumber)) {
			ToastUtil.show("请输入证件号!");
		} else if (certImage.getTag() == null) {
			ToastUtil.show("请上传证件照!");
		} else {
			JSONObject root = new JSONObject();
			JSONObject main = new JSONObject();
			try {
				// The user id comes from the "USERID" preference, with an empty string as the
				// default.
				main.put("uid", PreferenceUtil.getValue("USERID", "").toString());// 用户id
				// The first radio gives type "1"; anything else, meaning the enterprise radio,
				// gives "2".
				main.put("type", mainTypeRadio.isChecked() ? "1" : "2");// 类型
				main.put("name", nameString);
				main.put("idnumber", idNumber);
				root.put("main", main);
			} catch (Exception e) {
			}
			RequestParams params = new RequestParams();
			addDeviceInfo(root);
			params.addBodyParameter("param", root.toString());
			if (certImage.getTag() != null) {
				params.addBodyParameter("data", new File(certImage.getTag().toString()), "image/*");
			}
			HttpUtils httpUtils = new HttpUtils();
			// This request goes through HttpUtils instead of ApiRequest, so the full URL is built
			// here from ApiConstants.baseUrl plus the path.
			httpUtils.send(HttpMethod.POST, ApiConstants.baseUrl + "user/business_register2", params, new RegSubmitCallback(this));
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> path) {
		// Only the first selected path is used; a null or empty list, or an empty first path,
		// keeps the previous photo and tag.
		if (path != null && !path.isEmpty() && !StringUtil.isEmpty(path.get(0))) {
			ImageLoader.loadImage(certImage, path.get(0));
			certImage.setTag(path.get(0));
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_regtwor);
		username = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
		verifyCode = getIntent().getStringExtra("yanzheng");
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setTitleText("认证信息");
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5, 18.0F);
		typeGroup = (RadioGroup) findViewById(R.id.radioGroup_type);
		mainTypeRadio = (RadioButton) findViewById(R.id.radio_main);
		enterpriseTypeRadio = (RadioButton) findViewById(R.id.radio_qiye);
		nameHintText = (TextView) findViewById(R.id.text_hint_name);
		idHintText = (TextView) findViewById(R.id.text_hint_id);
		nameEdit = (EditText) findViewById(R.id.edit_text_name);
		idNumberEdit = (EditText) findViewById(R.id.edit_text_code);
		idPhotoHintText = (TextView) findViewById(R.id.zhengjian_hint);
		uploadHintText = (TextView) findViewById(R.id.text_btn_upimage);
		certImage = (ImageView) findViewById(R.id.image_icon);
		submitButton = (Button) findViewById(R.id.comment);
		ignoreButton = (Button) findViewById(R.id.comment_ignore);
		nameHintText.setText("真实姓名:");
		idHintText.setText("身份证号:");
		idPhotoHintText.setText("证件照片");
		// This second title replaces the first one, so the page opens labelled for the individual
		// type.
		titleBar.setTitleText("认证信息-个人");
		typeGroup.setOnCheckedChangeListener(new AuthTypeChangeListener(this));
		uploadHintText.setOnClickListener(this);
		certImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;
		case R.id.text_btn_upimage:
			showSinglePopup();
			break;
		case R.id.image_icon:
			showSinglePopup();
			break;
		case R.id.comment:
			submitCertification();
			break;
		case R.id.comment_ignore: // 暂不申请
			// If either credential is missing, the user goes straight to the main screen without
			// logging in; otherwise requestLogin runs.
			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
				startActivity(new Intent(RegERActivity.this, ShopMainActivity.class));
				finish();
			} else {
				requestLogin();
			}
			break;
		default:
			break;
		}
	}
}
