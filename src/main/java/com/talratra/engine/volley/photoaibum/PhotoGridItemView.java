/*
 * A grid cell that combines a square photo with a check-mark overlay. It implements Checkable, and
 * its checked flag decides which drawable the overlay shows. The constructor inflates the cell
 * layout into itself and sizes the image from the screen width.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.util.DisplayUtil;

public class PhotoGridItemView extends RelativeLayout implements Checkable{
	
	private Context context;
	private ImageView imageView;
	private ImageView selectView;
	/**
	 * Changes only through setChecked, which toggle also uses, so the flag and the overlay
	 * drawable stay in step.
	 */
	private boolean checked;
	
	public PhotoGridItemView(Context context) {
		this(context, null, 0);
	}

	public PhotoGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.context = context;
        LayoutInflater.from(this.context).inflate(LayoutIds.photoalbum_gridview_item, this);
        
        imageView = (ImageView) findViewById(ViewIds.photo_img_view);
        selectView = (ImageView) findViewById(ViewIds.photo_select);
        
        // three square items per row
        int screen = DisplayUtil.getScreenWidth(this.context);
        // Takes the screen width, subtracts three 32 dp gaps and 20 px, and splits the rest in
        // three. For example, on a 1080 px screen where 32 dp converts to 96 px: (1080 - 288 - 20)
        // / 3 = 257 px.
        int itemWidth = (int) ((screen - DisplayUtil.dpToPx(32f, context) * 3 - 20f) / 3);
        
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemWidth;
    }
	
	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		selectView.setImageDrawable(checked? getResources().getDrawable(
				DrawableRes.cb_on) : getResources().getDrawable(DrawableRes.cb_normal));
	}
	
	/**
	 * Sets the image view's background rather than its image, so a photo loaded into the view
	 * draws on top of it.
	 */
	public void setImgResID(int res){
		if (imageView != null){
			imageView.setBackgroundResource(res);
		}
	}
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
