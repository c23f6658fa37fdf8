/*
 * Settings screen. Its rows open the change-password and feedback screens, run an Umeng update
 * check and dial the customer-service number. The exit button opens a confirm dialog whose two
 * listeners each receive this activity. logout is not called inside this class; it is
 * package-visible, and once the server is told of the logout, LogoutCallback handles the reply.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.umeng.update.UmengUpdateAgent;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.AppUtil;
import com.talratra.engine.view.WXTitle;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout updatePasswordLayout;
	private LinearLayout versionLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout customerServiceLayout;
	private TextView versionText;
	private Button exitButton;

	/** 显示用户退出的对话框 */
	private void showLogoutDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setDialogTitle("退出");
		dialog.setMessage("您确定要退出登录？");
		dialog.setButtons("取  消", "确定", new CancelDialogListener(this), new ConfirmDialogListener(this));
		// Any exception from show is printed and the dialog is simply not displayed, rather than
		// crashing the screen.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户退出 */
	final void logout() {
		showLoading("正在退出...");
		// Unlike the other requests in these screens, this one is sent with requestWithCallback
		// and no parameter body.
		new ApiRequest().requestWithCallback("user/exit_login", new LogoutCallback(this));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_setting);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(SettingActivity.this);
		titleBar.setTitleText("设置");

		updatePasswordLayout = (LinearLayout) findViewById(R.id.linear_update_password);
		versionLayout = (LinearLayout) findViewById(R.id.linear_version);
		feedbackLayout = (LinearLayout) findViewById(R.id.linear_feedback);
		customerServiceLayout = (LinearLayout) findViewById(R.id.linear_lianxikefu);
		versionText = (TextView) findViewById(R.id.textview_appversion);
		// The version name gets a "v" prefix, so "1.2" is shown as "v1.2".
		versionText.setText("v" + AppUtil.getVersionName(this));
		exitButton = (Button) findViewById(R.id.exit_btn);
		updatePasswordLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_update_password:
			startActivity(new Intent(this, UpdePassWordActivity.class));
			break;
		case R.id.linear_version:
			// forceUpdate starts an update check right away, at the user's request.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.linear_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.linear_lianxikefu: // 联系客服
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
			break;
		case R.id.exit_btn:
			showLogoutDialog();
			break;
		case R.id.titlebar_lift:
			finish();
			break;
		default:
			break;
		}
	}
}
