/*
 * Shared by an album and the all-images list; only the selection flag changes after construction.
 */
package com.talratra.engine.volley.photoaibum;

/**
 * One image of the MediaStore: its row id, file path and whether it is chosen. Two items with the
 * same id are equal, so a photo chosen in one album is found again in a list built from another.
 */
public class PhotoItem {
	private final int photoID;
	private final String path;
	/**
	 * Stored on the item, so setting it in one album shows in every list holding the same object.
	 */
	private boolean select;

	PhotoItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhotoItem && ((PhotoItem) o).photoID == photoID;
	}

	@Override
	public int hashCode() {
		// Matches equals, so items work as hash keys.
		return photoID;
	}
}
