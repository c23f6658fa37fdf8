/*
 * A timer task that asks the input method manager to show the soft keyboard for
 * UpdateTextActivity's edit field. UpdateTextActivity schedules it 500 ms after setup; it runs on
 * the Timer's own thread.
 */
package com.talratra.engine.viewdao;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final UpdateTextActivity activity;

	ShowKeyboardTask(UpdateTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.editText, 0);
	}
}
