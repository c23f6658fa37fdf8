/*
 * Callback for a tap on a slideshow image, receiving the tapped view.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

public interface SlideClickListener {
	void onItemClick(View view);
}
