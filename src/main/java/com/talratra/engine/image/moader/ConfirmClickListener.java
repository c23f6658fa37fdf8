package com.talratra.engine.image.moader;

import android.view.View;

/**
 * Sends the activity's current photo path list back to the caller through returnResult.
 */
class ConfirmClickListener implements View.OnClickListener{
	final PhotoActivity activity;
	
	ConfirmClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.returnResult();
	}
}
