package com.talratra.engine.viewdao;

import android.text.Editable;
import android.text.TextWatcher;

import com.talratra.engine.ColorRes;

class DecimalInputWatcher implements TextWatcher {
	final UpdateTextActivity activity;

	DecimalInputWatcher(UpdateTextActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable textcontent) {
		// Keeps the confirm button enabled only while the field has text.
		if (textcontent.length() > 0) {
			activity.titleBar.getItemView(5).setEnabled(true);
			activity.titleBar.getItemView(5).setTextColor(activity.getResources().getColor(ColorRes.black));
		} else {
			activity.titleBar.getItemView(5).setEnabled(false);
			activity.titleBar.getItemView(5).setTextColor(activity.getResources().getColor(ColorRes.grey));
		}

		if (activity.inputType == -99) {
			String s = textcontent.toString();
			int t = s.indexOf(".");
			int Num = s.split("\\.").length;
			if (Num > 2) {
				textcontent.delete(s.length() - 2, s.length() - 1);
				// The delete has run this watcher again on the new text; s and t are stale now.
				return;
			}
			// keep at most two digits after the decimal point
			if (t > 0 && (s.length() - t - 1) > 2) {
				textcontent.delete(t + 3, t + 4);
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
