/*
 * On click, finishes the WebUtilActivity and then destroys its WebView. finish only schedules the
 * close, so destroy runs at once.
 */
package com.talratra.engine.util;

import android.view.View;

class DestroyClickListener implements View.OnClickListener{
	final WebUtilActivity activity;
	
	DestroyClickListener(WebUtilActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.webView.destroy();
	}
}
