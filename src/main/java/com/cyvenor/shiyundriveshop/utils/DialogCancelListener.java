/*
 * Click listener that cancels its dialog, used as the default action for dialog buttons.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

class DialogCancelListener implements View.OnClickListener{
	final CustomDialog dialog;
	DialogCancelListener(CustomDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
