/*
 * Closes the album list screen on click by finishing its activity, without setting a result here.
 */
package com.talratra.engine.volley.photoaibum;

import android.view.View;

class AlbumFinishListener implements View.OnClickListener {
	
	final PhotoAlbumActivity activity;
	
	AlbumFinishListener(PhotoAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
