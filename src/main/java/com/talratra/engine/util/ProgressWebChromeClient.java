/*
 * Sends page load progress to the activity's window progress bar. WebView reports 0 to 100, and
 * setProgress takes 0 to 10000, hence the factor of 100.
 */
package com.talratra.engine.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final WebUtilActivity activity;
	
	ProgressWebChromeClient(WebUtilActivity activity){
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress*100);
	}
}
