/*
 * Receives gestures from a TouchDetector through the GestureListener callbacks. Pinching switches
 * the view to the MATRIX scale type, starting from the matrix its scale type had produced;
 * returning to 1x restores that type. Every zoom, drag and fling step goes through applyMatrix,
 * which centres or clamps the image before it is shown.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * A pager page that zooms by pinching (1x to 4x of the fitted size) and, while zoomed, drags and
 * flings the image inside its bounds. At 1x it shows the image with the scale type it was given.
 */
public class PhotoImageView extends ImageView implements GestureListener {
	private static final float MAX_SCALE = 4f;

	private final TouchDetector detector;
	private final OverScroller scroller;
	private final Matrix matrix = new Matrix();
	private ScaleType fitType;
	private float scale = 1f;
	/**
	 * Last scroller position applied, so each frame moves the image only by the change.
	 */
	private int flingX, flingY;

	public PhotoImageView(Context context) {
		super(context);
		detector = TouchDetector.newInstance(context, this);
		scroller = new OverScroller(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// While zoomed or pinching, the drag moves the image instead of turning the page.
		ViewParent parent = getParent();
		if (parent != null) {
			// At 1x with no pinch running, the parent may take the gesture again.
			parent.requestDisallowInterceptTouchEvent(scale > 1f || detector.isScaling());
		}
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		// Clamped to 1..4, e.g. 3.5 times a factor of 1.5 gives 4.
		float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		if (newScale == scale) {
			return;
		}
		// Only leaving 1x reads the current image matrix; later steps scale the stored one.
		if (scale == 1f) {
			// start from the fitted matrix the scale type produced
			fitType = getScaleType();
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		// Scales by the ratio so the total stays newScale, e.g. going from 2 to 3 posts 1.5 about
		// the pinch centre.
		matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
		scale = newScale;
		if (scale == 1f) {
			scroller.forceFinished(true);
			setScaleType(fitType);
		} else {
			applyMatrix();
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scale > 1f) {
			scroller.forceFinished(true);
			matrix.postTranslate(dx, dy);
			applyMatrix();
		}
	}

	/**
	 * vx and vy come negated from the detector (scroll direction), so the image moves by their
	 * opposite.
	 */
	@Override
	public void onFling(float x, float y, float vx, float vy) {
		if (scale > 1f) {
			flingX = 0;
			flingY = 0;
			// Bounds this large leave the fling effectively unbounded; applyMatrix keeps the image
			// in view.
			scroller.fling(0, 0, (int) -vx, (int) -vy, -100000, 100000, -100000, 100000);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (scale > 1f && scroller.computeScrollOffset()) {
			matrix.postTranslate(scroller.getCurrX() - flingX, scroller.getCurrY() - flingY);
			flingX = scroller.getCurrX();
			flingY = scroller.getCurrY();
			applyMatrix();
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Centres the image on an axis where it is smaller than the view, otherwise keeps its edges
	 * from moving inside the view.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		// Example with a view 1000 wide: a span of 100 to 700 moves by 100 to sit centred at 200
		// to 800; 50 to 1550 moves by -50; -800 to 700 moves by 300 to fill the right edge.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
