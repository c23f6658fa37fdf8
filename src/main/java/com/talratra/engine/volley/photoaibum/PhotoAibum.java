/*
 * Groups PhotoItems under one MediaStore bucket; PhotoAlbumActivity fills the list in query order.
 */
package com.talratra.engine.volley.photoaibum;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaStore bucket (folder) of images, or all images when bucketId is null.
 */
public class PhotoAibum {
	/**
	 * Package-visible so the activities can match albums by it; null marks the all-images album.
	 */
	final String bucketId;
	private final String name;
	/**
	 * Returned as is by getPhotos, so callers fill and change it directly.
	 */
	private final List<PhotoItem> photos = new ArrayList<PhotoItem>();

	PhotoAibum(String bucketId, String name) {
		this.bucketId = bucketId;
		this.name = name;
	}

	/**
	 * The cover: the first image's path, null for an empty album.
	 */
	public String getPath() {
		return photos.isEmpty() ? null : photos.get(0).getPath();
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return photos.size();
	}

	public List<PhotoItem> getPhotos() {
		return photos;
	}
}
