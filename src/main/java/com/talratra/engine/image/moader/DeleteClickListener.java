package com.talratra.engine.image.moader;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
	final PhotoActivity activity;
	
	DeleteClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Deleting the only photo, or tapping delete with none (pageViews is then null), returns an
		// empty list at once instead of leaving an empty pager.
		if (activity.pageViews == null || activity.pageViews.size() == 1) {
			activity.photoPaths.clear();
			activity.photoCount = 0;
			activity.returnResult();
		} else {
			// photoPaths and pageViews must stay index-aligned, so both drop the same index.
			// setPageViews refreshes the adapter's cached count.
			activity.photoPaths.remove(activity.currentPosition);
			activity.photoCount--;
			activity.viewPager.removeAllViews();
			activity.pageViews.remove(activity.currentPosition);
			activity.adapter.setPageViews(activity.pageViews);
			activity.adapter.notifyDataSetChanged();
			activity.titleBar.setTitleText("大图浏览(" + (activity.currentPosition + 1) + "/" + activity.pageViews.size() + ")");
		}
	}
}
