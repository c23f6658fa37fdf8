package com.talratra.engine.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its drawable clipped to a mask that each subclass supplies. onDraw opens an offscreen
 * layer, draws the drawable stretched to the view bounds, and then draws the mask with the DST_IN
 * blend, so only drawable pixels under opaque mask pixels survive. The layer is then composited
 * back. The paint and mask are made on the first draw and reused on later draws.
 */
public abstract class MaskedImageView extends ImageView {
    /**
     * One shared mode for all instances. DST_IN keeps what is already drawn and scales it by the
     * alpha of the mask drawn on top.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImageView(Context context) {
        super(context);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onDraw once the view has a size. It should return a bitmap of exactly getWidth()
     * x getHeight(), because it is drawn at 0,0 with no scaling.
     */
    public abstract Bitmap createMask();

    private Paint paint;
    /**
     * Built once and reused on every later draw, and rebuilt only when it is null or recycled.
     */
    private Bitmap maskBitmap;

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable != null) {
            try {
            	 if (paint == null) {
                     paint = new Paint();
                     paint.setFilterBitmap(false);
                     paint.setXfermode(xfermode);
                 }

                 // The offscreen layer confines DST_IN to the drawable's own pixels. Without it,
                 // the mask would also cut into whatever was drawn under this view.
                 int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                         Canvas.CLIP_SAVE_FLAG |
                         Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                         Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                         Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                 // The drawable is stretched to the full view, so the ImageView scale type plays
                 // no part in the masked result.
                 drawable.setBounds(0, 0, getWidth(), getHeight());
                 drawable.draw(canvas);

                 if (maskBitmap == null || maskBitmap.isRecycled()) {
                     maskBitmap = createMask();
                 }

                 canvas.drawBitmap(maskBitmap, 0, 0, paint);
                 // Restoring composites the masked layer onto the real canvas. It must come after
                 // the mask is drawn.
                 canvas.restoreToCount(sc);
            }catch(Exception e){
            	new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ");
            }
           
        }
    }
}
