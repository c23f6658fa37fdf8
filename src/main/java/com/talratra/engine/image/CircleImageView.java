/*
 * Builds the oval mask that MaskedImageView draws over its picture. createMask fills an opaque
 * black oval on a transparent bitmap the size of the view, so under the DST_IN blend only the
 * image pixels inside the oval stay visible.
 */
package com.talratra.engine.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends MaskedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask() {
        // Uses the view's current size, so it must run after layout: Bitmap.createBitmap rejects a
        // width or height of 0.
        final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of the mask counts under DST_IN, so black here just means fully opaque.
        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        // The oval fills the whole bounds. A 200x200 view gets a circle; a 200x100 view gets a
        // flat ellipse.
        RectF drawOval = new RectF(0, 0, width, height);
        canvas.drawOval(drawOval, paint);
        return mask;
    }
}
