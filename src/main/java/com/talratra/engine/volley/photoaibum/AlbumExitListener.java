/*
 * Closes the album list screen on click by finishing its activity, without setting a result here.
 */
package com.talratra.engine.volley.photoaibum;

import android.view.View;

class AlbumExitListener implements View.OnClickListener {
	
	final PhotoAlbumActivity activity;
	
	AlbumExitListener(PhotoAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
