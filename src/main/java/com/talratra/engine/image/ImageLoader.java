/*
 * Shows an image from a path or URL through the application's shared bitmapUtils. It falls back to
 * the default logo when the address is empty and does nothing when the view is null.
 */
package com.talratra.engine.image;

import android.widget.ImageView;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.StringUtil;

public class ImageLoader {
	
	/**
	 * 图片加载，地址为空时显示默认图片
	 */
	public static void loadImage(ImageView view, String url) {
		if (view != null && !StringUtil.isEmpty(url)){
			EngineApplication.bitmapUtils.display(view, url);
		}else if( view != null){
			view.setImageResource(DrawableRes.deflogo);
		}
	}
	   
}
