package com.talratra.engine.util;

import android.view.View;

/**
 * Finishes the WebUtilActivity on click, without destroying its WebView.
 */
class FinishClickListener implements View.OnClickListener{
	final WebUtilActivity activity;
	
	FinishClickListener(WebUtilActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
