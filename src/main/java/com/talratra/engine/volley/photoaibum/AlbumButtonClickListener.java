/*
 * Opens the album list screen when clicked and asks for a result back, under request code 1011, to
 * the photo selection activity.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Intent;
import android.view.View;

class AlbumButtonClickListener implements View.OnClickListener {
	
	final PhotoSelectAPIActivity activity;
	
	AlbumButtonClickListener(PhotoSelectAPIActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, PhotoAlbumActivity.class);
		activity.startActivityForResult(intent, 1011);
	}
}
