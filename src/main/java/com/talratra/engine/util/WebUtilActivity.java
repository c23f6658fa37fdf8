/*
 * Shows a web page in a WebView. initViews sets up the UI from intent extras: "IS" hides the
 * bottom bar, "ISTITLE" swaps the title bar for a plain back button, and "TITLE" sets the title
 * text or falls back to a fixed one. onResume loads the "url" extra, or a default page, only while
 * nothing is loaded yet. back, forward, go, reload and stop have the public View-argument
 * signature that android:onClick in a layout requires.
 */
package com.talratra.engine.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.view.WXTitle;

/**
 * 显示网页
 */
@SuppressLint("SetJavaScriptEnabled") 
public class WebUtilActivity extends BaseActivity{
	/**
	 * Package-private so that DestroyClickListener can destroy it.
	 */
	WebView webView;
	private LinearLayout bottomLayout;
	private Button backButton;
	/**
	 * Set in onResume from the "url" extra. go() called before then sees null and loads the
	 * default page.
	 */
	private String url;

	public void back(View view) {
		webView.goBack();
	}

	public void forward(View view) {
		webView.goForward();
	}


	@Override
	public void initViews() {
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(LayoutIds.activity_webutilbrowser);
		setProgressBarVisibility(true);
		bottomLayout = (LinearLayout) findViewById(ViewIds.bottom_webview);
		if(getIntent().getBooleanExtra("IS", false)){
			bottomLayout.setVisibility(View.GONE);
		}
		backButton = (Button) findViewById(ViewIds.back_web_util);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		webView = (WebView) findViewById(ViewIds.webview);
		webView.setWebViewClient(new UrlOverrideWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);//设置是否可以使用javascript
		webSettings.setBuiltInZoomControls(true);
		titleBar = (WXTitle) findViewById(ViewIds.title_top_view);
		// An empty or missing "TITLE" extra falls back to the fixed title.
		titleBar.setTitleText(StringUtil.isEmpty(getIntent().getStringExtra("TITLE"))?"91车生活":getIntent().getStringExtra("TITLE"));
		titleBar.setItemImage(1, DrawableRes.we_back);
		// The title back item finishes the activity and also destroys the WebView. The plain back
		// button only finishes it.
		titleBar.getItemView(1).setOnClickListener(new DestroyClickListener(this));
		// Exactly one of the title bar and the plain back button is visible.
		if(getIntent().getBooleanExtra("ISTITLE",false)){
			titleBar.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}else{
			titleBar.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Goes back to the starting URL, or to the default page when none was given.
	 */
	public void go(View view){
		
				if(StringUtil.isEmpty(url)){
					//默认使用百度
					webView.loadUrl("http://web.baidu.com");
				}else{
					webView.loadUrl(url);
				}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but loads the starting page only while the view shows none, so
		// coming back from the background keeps the user's page and navigation.
		url = getIntent().getStringExtra("url");
		if(webView.getUrl() != null){
			return;
		}
		if(StringUtil.isEmpty(url)){
			webView.loadUrl("http://web.baidu.com");
		}else{
			webView.loadUrl(url);
		}
		
	}

	public void reload(View view) {
		webView.reload();
	}

	public void stop(View view) {
		webView.stopLoading();
	}
}
