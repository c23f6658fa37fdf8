/*
 * Cancels the dialog when its root content view is clicked.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

class RootCancelListener implements View.OnClickListener{
	final CustomDialog dialog;
	RootCancelListener(CustomDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
