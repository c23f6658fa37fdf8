/*
 * When a tapped cell is clicked, opens PhotoActivity with the tapped position as ID and the
 * activity's selected path list as data.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talratra.engine.image.moader.PhotoActivity;

class PhotoPreviewClickListener implements AdapterView.OnItemClickListener {
	
	final PhotoSelectAPIActivity activity;
	
	PhotoPreviewClickListener(PhotoSelectAPIActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(activity, PhotoActivity.class);
    	// The position is passed alongside selectedPaths, so it only lines up when the clicked
    	// grid follows that list's order.
    	intent.putExtra("ID", position);
    	intent.putExtra("ISDELANDCEN", true);
    	intent.putStringArrayListExtra("data", activity.selectedPaths);
    	activity.startActivity(intent);
	}
}
