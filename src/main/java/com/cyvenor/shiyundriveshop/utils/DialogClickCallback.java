package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

/**
 * Receives a button click with its dialog, which the implementer closes if needed.
 */
public interface DialogClickCallback {
	/**
	 * @param dialog
	 * @param button
	 * 触发点击事件的按钮
	 */
	void onClick(CustomDialog dialog,View button);
}
