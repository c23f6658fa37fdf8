/*
 * Key listener that limits typed text to decimal numbers.
 */
package com.talratra.engine.viewdao;

import android.text.method.DigitsKeyListener;

/**
 * Decimal mode of UpdateTextActivity: unsigned digits and at most one decimal point (a second '.'
 * is dropped), with a numeric decimal keyboard.
 */
class DecimalKeyListener extends DigitsKeyListener {

	DecimalKeyListener(UpdateTextActivity activity) {
		// No sign allowed, decimal point allowed.
		super(false, true);
	}
}
