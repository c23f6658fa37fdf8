/*
 * Toggles a photo's selection when its album grid cell is tapped. It keeps the photo's flag, the
 * activity's path, id and item lists, and its count in step, then refreshes the title and redraws
 * the grid.
 */
package com.talratra.engine.volley.photoaibum;

import android.view.View;
import android.widget.AdapterView;

import com.talratra.engine.util.ToastUtil;

class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
	
	final PhotoSelectAPIActivity activity;
	
	PhotoSelectItemClickListener(PhotoSelectAPIActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		PhotoItem photo = activity.album.getPhotos().get(position);
		
		if(photo.isSelect()){
			photo.setSelect(false);
			activity.selectedPaths.remove(photo.getPath());
			// Ids are stored as strings, so removal must use the same string form as the add.
			activity.selectedIds.remove(photo.getPhotoID() + "");
			activity.selectedItems.remove(photo);
			activity.selectedCount--;
			activity.updateTitle();
		}else{
			// Adding is refused once the count reaches maxSelect, and a toast states the limit.
			// For example, with maxSelect 9, a tenth tap only shows the toast.
			if(activity.selectedCount >= activity.maxSelect){
				ToastUtil.show("最多可以选择" + activity.maxSelect + "张照片!");
				return;
			}
			photo.setSelect(true);
			activity.selectedIds.add(photo.getPhotoID() + "");
			activity.selectedPaths.add(photo.getPath());
			activity.selectedItems.add(photo);
			activity.selectedCount++;
			activity.updateTitle();
		}
		
		activity.adapter.notifyDataSetChanged();
	}
}
