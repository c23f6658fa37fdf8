/*
 * Adds pinch scaling on top of multi-touch drag and fling. Each event goes first to a platform
 * ScaleGestureDetector, whose listener is a ScaleListener bound to this handler, and then to the
 * inherited drag logic.
 */
package com.talratra.engine.volley.photoaibum;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleGestureHandler extends MultiTouchDetector {
	
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * detector is built.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
			this);

	public ScaleGestureHandler(Context context) {

		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		// Replaces the parent's constant false with the platform detector's in-progress state.
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);

		return super.onTouchEvent(ev);
	}
}
