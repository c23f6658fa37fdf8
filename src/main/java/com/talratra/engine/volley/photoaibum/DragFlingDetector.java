/*
 * Turns a stream of touch events into drag and fling callbacks on the listener inherited from
 * TouchDetector. A down event starts a velocity tracker and records the position. Moves are
 * ignored until the finger has travelled at least the touch slop; after that, each move reports
 * its delta and advances the last position. An up event after a drag reports a fling if either
 * axis speed reaches the minimum. getEventX and getEventY are the hooks that subclasses override
 * to choose which pointer is read.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Generic gesture detector for dragging and flinging
 */
class DragFlingDetector extends TouchDetector {
	final float minFlingVelocity;
	final float touchSlop;

	/**
	 * Exists only between a down and the following up or cancel, and is null otherwise, which is
	 * why every use checks it.
	 */
	private VelocityTracker velocityTracker;
	private boolean dragging;

	float lastX, lastY;

	public DragFlingDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// initialize gesture detection
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);

			lastX = getEventX(ev);
			lastY = getEventY(ev);

			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			float x = getEventX(ev);
			float y = getEventY(ev);

			float dx = x - lastX;
			float dy = y - lastY;

			// Until dragging starts, lastX and lastY stay at the down point, so dx and dy measure
			// the total travel. For example, with a slop of 8, a move of (6, 6) gives about 8.49,
			// which starts the drag.
			if (!dragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			if (dragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_UP:

			// A fling is only considered after a drag; a tap just releases the tracker with no
			// callback.
			if (dragging) {
				if (velocityTracker != null) {

					lastX = getEventX(ev);
					lastY = getEventY(ev);

					// Compute velocity in pixels per second
					velocityTracker.addMovement(ev);
					// A unit of 1000 makes the velocities come out in pixels per second.
					velocityTracker.computeCurrentVelocity(1000);

					float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity is at least minFlingVelocity, call
					// listener
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// The listener gets the end position and the velocities with their signs
						// flipped, so a rightward swipe arrives as a negative vx.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		default:
			break;
		}
		return true;
	}

	float getEventX(MotionEvent ev) {
		return ev.getX();
	}

	float getEventY(MotionEvent ev) {
		return ev.getY();
	}
}
