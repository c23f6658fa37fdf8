/*
 * Watches the edit field of UpdateTextActivity after each change. It enables the confirm item
 * (title bar item 5) only while the field holds text. When the activity is in decimal mode
 * (inputType -99), it also trims the text to one decimal point with at most two digits after it.
 */
package com.talratra.engine.viewdao;

import android.text.Editable;
import android.text.TextWatcher;

import com.talratra.engine.ColorRes;

/**
 * Registered by UpdateTextActivity.initViews after the default text is set, so it first runs on
 * the user's first edit.
 */
class DecimalInputWatcher implements TextWatcher {
	final UpdateTextActivity activity;

	DecimalInputWatcher(UpdateTextActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable textcontent) {
		// Empty text disables the confirm item and greys it. Any other text enables it and turns
		// it black.
		if (textcontent.length() > 0) {
			activity.titleBar.getItemView(5).setEnabled(true);
			activity.titleBar.getItemView(5).setTextColor(activity.getResources().getColor(ColorRes.black));
		} else {
			activity.titleBar.getItemView(5).setEnabled(false);
			activity.titleBar.getItemView(5).setTextColor(activity.getResources().getColor(ColorRes.grey));
		}

		if (activity.inputType == -99) {
			String s = textcontent.toString();
			int pointIndex = s.indexOf(".");
			int partCount = s.split("\\.").length;
			// For example, typing "3" after "1.2." gives "1.2.3", which splits into three parts.
			// Deleting the span from length-2 to length-1 removes the second point, leaving
			// "1.23".
			if (partCount > 2) {
				textcontent.delete(s.length() - 2, s.length() - 1);
				// The delete has run this watcher again on the new text; s and pointIndex are stale now.
				return;
			}
			// keep at most two digits after the decimal point
			if (pointIndex > 0 && (s.length() - pointIndex - 1) > 2) {
				// For example, with "12.345", pointIndex is 2 and three digits follow it, so
				// delete(5, 6) drops the last digit and leaves "12.34".
				textcontent.delete(pointIndex + 3, pointIndex + 4);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
