/*
 * Keeps navigation inside the WebView. Each requested URL is loaded in the same view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.talratra.engine.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient{
	final WebUtilActivity activity;
	
	UrlOverrideWebViewClient(WebUtilActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);//在当前WebView中打开
		return true;
	}
}
