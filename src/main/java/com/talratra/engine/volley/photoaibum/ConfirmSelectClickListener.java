/*
 * On click, hands the chosen photo paths back to the activity that started the selection screen,
 * then closes it.
 */
package com.talratra.engine.volley.photoaibum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmSelectClickListener implements View.OnClickListener {
	
	final PhotoSelectAPIActivity activity;
	
	ConfirmSelectClickListener(PhotoSelectAPIActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The code is 100 when the path list exists and 101 when it is null; the paths extra is
		// put in either case.
		intent.putExtra("code", activity.selectedPaths != null ? 100 : 101);
		intent.putStringArrayListExtra("paths", activity.selectedPaths);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
