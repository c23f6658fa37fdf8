/*
 * Key listener that limits input to a fixed set of ASCII letters and digits.
 */
package com.talratra.engine.viewdao;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Limited mode of UpdateTextActivity (INPUTTYPE -9): only ASCII letters and digits are accepted.
 */
class LimitedKeyListener extends NumberKeyListener {
	/**
	 * Characters outside this array are dropped as they are typed.
	 */
	private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	LimitedKeyListener(UpdateTextActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		// Reports a text class so a full keyboard is shown, not a number pad.
		return InputType.TYPE_CLASS_TEXT;
	}
}
