/*
 * Home screen of the merchant app. It sets up a title bar and six clickable tiles. Five tiles open
 * other screens directly, and the new-listing tile first requests the full user profile through
 * ApiRequest with a ShopMainCallback. If no TOKEN is stored, it opens LoginActivity and finishes.
 * The three dialog methods are package-visible so that helper classes such as that callback can
 * call them. Two static flags hold shared state: isActive tracks whether the screen is in the
 * foreground, and isExit drives the press-back-twice exit.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.SlideShowView;
import com.umeng.update.UmengUpdateAgent;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家版，主页
 */
public class ShopMainActivity extends com.talratra.engine.activity.BaseActivity implements
		View.OnClickListener {
	/**
	 * 广播接收者
	 */
	private MessageReceiver receiver;
	/**
	 * 幻灯片
	 */
	private SlideShowView slideShowView;
	/**
	 * 上新管理
	 */
	private LinearLayout newLayout;
	/**
	 * 订单管理
	 */
	private LinearLayout orderLayout;
	/**
	 * 消息推送
	 */
	private LinearLayout messageLayout;
	/**
	 * 我的发送
	 */
	private LinearLayout sentLayout;
	/**
	 * 我的设置
	 */
	private LinearLayout settingLayout;
	/**
	 * 商铺管理
	 */
	private LinearLayout menageLayout;
	/**
	 * Activity是否在前台
	 */
	public static boolean isActive = false;
	/**
	 * 创建一个false的静态变量，用来判断用户是否点过一次退出键
	 */
	static Boolean isExit = false;

	/**
	 * Looks views up in the layout inflated by setContentView, so it must run after that call.
	 * titleBar is not declared in this class; it is assigned here.
	 */
	private void initActivity() {
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		// 设置标题
		titleBar.setTitleText("91车生活-商家版");
		// 上新管理
		newLayout = (LinearLayout) findViewById(R.id.shop_main_linear_new);
		newLayout.setOnClickListener(this);
		// 订单管理
		orderLayout = (LinearLayout) findViewById(R.id.shop_main_linear_order);		
		orderLayout.setOnClickListener(this);
		// 消息推送
		messageLayout = (LinearLayout) findViewById(R.id.shop_main_linear_message);		
		messageLayout.setOnClickListener(this);
		// 我的发送
		sentLayout = (LinearLayout) findViewById(R.id.shop_main_linear_sent);		
		sentLayout.setOnClickListener(this);
		// 我的设置
		settingLayout = (LinearLayout) findViewById(R.id.shop_main_linear_set);		
		settingLayout.setOnClickListener(this);
		// 商铺管理
		menageLayout = (LinearLayout) findViewById(R.id.shop_main_linear_menage);		
		menageLayout.setOnClickListener(this);

	}

	/**
	 * Login is checked after the views are wired up. finish() does not end this method, so the
	 * slide show is still set up even when the user is sent to login.
	 */
	@Override
	public void initViews() {

		setContentView(R.layout.activity_shopmain);
		
		// 版本检测
		UmengUpdateAgent.update(this);
		// 设置推送
		JPushInterface.init(getApplicationContext());

		initActivity();

		// 未登录,返回登录界面
		if (!PreferenceUtil.containsKey("TOKEN")) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
			this.finish();
		}

		// **********************
		// 图片轮播控件功能实现
		// **********************
		slideShowView = (SlideShowView) findViewById(R.id.slideshowView);
		// 设置图片点击事件
		slideShowView.setOnClickItem(new ShopItemClickListener(this));
	}

	/**
	 * Back never closes the screen directly; it always goes through the two-press exit logic.
	 */
	@Override
	public void onBackPressed() {
		handleExit();
	}

	/**
	 * 获取个人信息
	 */
	private void fetchUserInfo() {
		// Builds a body shaped like {"main":{"uid":…,"lat":…,"lng":…}} from stored preferences.
		// Missing values become "", and the stored LON key is sent as "lng".
		final String url = "user/get_full_userinfo"; // 接口
		
		JSONObject params = new JSONObject();
		JSONObject paramsMain = new JSONObject();
		try {
			paramsMain.put("uid", PreferenceUtil.getValue("USERID", "").toString());
			paramsMain.put("lat", PreferenceUtil.getValue("LAT", "").toString());
			paramsMain.put("lng", PreferenceUtil.getValue("LON", "").toString());
			params.put("main", paramsMain);		
			
			// The loading indicator is shown only after every put succeeds, so a JSON error
			// returns without showing it.
			showLoading("");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("数据格式错误!");
			return;
		}
		
		// 请求
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.requestWithParams(url, params,
				new ShopMainCallback(this));
	}

	/**
	 * 提示需要认证
	 */
	final void showAuthDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogTitle("提示");
		dialog.setMessage("您还没有认证是否立刻认证？");
		dialog.setButtons("取  消", "确定", new ShopMainDismissListener(this),new ShopMainRegisterListener(this) );
		// Any exception from show() is printed and ignored, so the screen keeps running without
		// the dialog.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提示完善商户信息
	 */
	final void showCompleteInfoDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogTitle("提示");
		dialog.setMessage("请先完善商户信息!");
		dialog.setButtons("取  消", "去完善",new ShopMainCloseListener(this),new ShopMainMenageListener(this));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提示认证没有通过
	 */
	final void showReauthDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogTitle("提示");
		dialog.setMessage("认证没有通过，是否重新认证？");
		dialog.setButtons("取  消", "确定", new ShopMainHideListener(this),new ShopMainSignupListener(this));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出
	 */
	private void handleExit() {
		// isExit is static, so its value is shared across instances of this screen. First press:
		// isExit becomes true, a toast appears, and ShopMainHintTimer is scheduled 2000 ms later.
		// A later press while isExit is still true finishes the screen and ends the whole process
		// with System.exit(0).
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// 2秒后执行定时任务
			Timer timer = new Timer();
			timer.schedule(new ShopMainHintTimer(this), 2000);
		} else {
			this.finish();
			System.exit(0); // 确定退出
		}
	}

	@Override
	public void onClick(View view) {
		
		// Clicks not matching one of the six tile ids fall through the switch and do nothing.
		switch(view.getId()){
		//上新管理
		case R.id.shop_main_linear_new:
			fetchUserInfo();
			break;
		// 订单管理
		case R.id.shop_main_linear_order:
			Intent orderIntent = new Intent(this,OrderMenageActivity.class);
			startActivity(orderIntent);
			break;
		// 消息推送
		case R.id.shop_main_linear_message:
			Intent messageIntent = new Intent(this,MessageActivity.class);
			startActivity(messageIntent);
			break;
		// 我的发送
		case R.id.shop_main_linear_sent:
			Intent sentIntent = new Intent(this,MyReleaseActivity.class);
			startActivity(sentIntent);
			break;
		// 商铺管理
		case R.id.shop_main_linear_menage:			
			Intent menageIntent = new Intent(this,ShopMenageActivity.class);
			startActivity(menageIntent);
			break;
		// 我的设置
		case R.id.shop_main_linear_set:
			Intent setIntent = new Intent(this,SettingActivity.class);
			startActivity(setIntent);
			break;
		}		
	}

	/**
	 * 注销广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. That exception, and any other, is swallowed here.
			unregisterReceiver(receiver);
		} catch (Exception ignored) {
		}
	}

	/**
	 * 标记Activity不在前台
	 */
	@Override
	public void onPause() {
		// isActive is public and static so other code can check whether this screen is showing.
		// JPush is notified on every pause and resume.
		isActive = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * 标记Activity在前台
	 */
	@Override
	public void onResume() {
		isActive = true;
		JPushInterface.onResume(this);
		super.onResume();
	}
}
