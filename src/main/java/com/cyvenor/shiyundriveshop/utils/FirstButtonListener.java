/*
 * Forwards a click on the dialog's left button to a caller's callback, passing the dialog and the
 * clicked view.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

class FirstButtonListener implements View.OnClickListener{
	final CustomDialog dialog;
	final DialogClickCallback callback;
	FirstButtonListener(CustomDialog dialog,DialogClickCallback callback){
		this.dialog=dialog;
		this.callback=callback;
	}
	
	@Override
	public void onClick(View v) {
		callback.onClick(dialog,v);
	}
}
