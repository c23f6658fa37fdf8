package com.talratra.engine.image.moader;

import android.view.View;

/**
 * Finishes the PhotoActivity it was built with, without setting a result.
 */
class BackClickListener implements View.OnClickListener{
	final PhotoActivity activity;
	
	BackClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
