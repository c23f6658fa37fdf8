package com.talratra.engine.volley.photoaibum;

/**
 * A callback to be invoked when a TouchDetector detects dragging, flinging, or
 * scaling
 */
public interface GestureListener {

	/**
	 * A callback to be invoked when a TouchDetector detects dragging
	 * 
	 * @param dx
	 *            - the change of the x-axis displacement
	 * @param dy
	 *            - the change of the y-axis displacement
	 */
	void onDrag(float dx, float dy);

	/**
	 * A callback to be invoked when a TouchDetector detects flinging (much like
	 * a dragging motion, but with much more velocity)
	 * 
	 * @param x
	 *            - current x-position
	 * @param y
	 *            - current y-position
	 * @param vx
	 *            - velocity on the x axis
	 * @param vy
	 *            - velocity on the y axis
	 */
	void onFling(float x, float y, float vx, float vy);

	/**
	 * A callback to be invoked when a TouchDetector detects scaling
	 * 
	 * @param scaleFactor
	 *            - the scale factor
	 * @param focusX
	 *            - x-position of the scaling focus
	 * @param focusY
	 *            - y-position of the scaling focus
	 */
	void onScale(float scaleFactor, float focusX, float focusY);
}
