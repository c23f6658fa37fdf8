/*
 * Forwards pinch steps from the platform ScaleGestureDetector to the GestureListener that
 * ScaleGestureHandler holds.
 */
package com.talratra.engine.volley.photoaibum;

import android.view.ScaleGestureDetector;

/**
 * Hands each pinch step to the handler's GestureListener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScaleGestureHandler handler;

	ScaleListener(ScaleGestureHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning true makes each factor relative to the previous step, so the receiver
		// multiplies it in.
		handler.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Accepting every pinch at its start lets the detector keep reporting steps.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
