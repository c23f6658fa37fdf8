/*
 * Paints a dimmed mask with a clear centred square and a white outline over the preview. The
 * decoder reads the whole frame, so the square only guides aiming.
 */
package com.talratra.engine.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talratra.engine.ColorRes;

/**
 * Drawn over the camera preview: shades all but a centred square where the user aims the code.
 */
public class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Example: a 1080 × 1920 view gives side 720, left 180 and top 600.
		int side = Math.min(width, height) * 2 / 3;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(ColorRes.viewfinder_mask));
		// Four bands cover the top, left, right and bottom around the square, so the square itself
		// is never painted over with the mask.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, top + side, paint);
		canvas.drawRect(left + side, top, width, top + side, paint);
		canvas.drawRect(0, top + side, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, left + side, top + side, paint);
	}
}
