/*
 * Base of three detectors; newInstance picks one by SDK level and hands it the listener.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale calls on its GestureListener.
 */
abstract class TouchDetector {

	/**
	 * Set by newInstance after construction, so it is null inside the subclass constructors.
	 */
	GestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	/**
	 * Multi-touch needs API 5 and ScaleGestureDetector API 8; older systems get the plain
	 * drag and fling detector.
	 */
	static TouchDetector newInstance(Context context, GestureListener listener) {
		TouchDetector detector;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new DragFlingDetector(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			detector = new MultiTouchDetector(context);
		} else {
			detector = new ScaleGestureHandler(context);
		}
		detector.listener = listener;
		return detector;
	}
}
