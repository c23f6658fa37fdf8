/*
 * Base class holding one state; setState filters out repeats, so subclasses redraw only on a real
 * change.
 */
package com.talratra.engine.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The header or footer strip of a pull-to-refresh view; shows the state it is given.
 */
abstract class LoadingLayout extends FrameLayout {
	enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
	}

	/**
	 * Starts as NONE, which differs from RESET, so each subclass constructor's first
	 * setState(RESET) always fires.
	 */
	private State state = State.NONE;

	LoadingLayout(Context context) {
		super(context);
	}

	void setState(State state) {
		if (this.state != state) {
			this.state = state;
			onStateChanged(state);
		}
	}

	State getState() {
		return state;
	}

	void setLastUpdatedLabel(CharSequence label) {
	}

	abstract void onStateChanged(State state);
}
