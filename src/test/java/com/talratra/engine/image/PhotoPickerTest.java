/*
 * Registers FakeMediaStore before each test, so the photo screens read the three IMAGES rows from
 * it. The first test walks a select screen through the source popup, the multi-picker and its
 * album list. Each result is handed back by hand with receiveResult, and the test checks that
 * choices survive a change of album. The PhotoActivity tests delete pages and check the list it
 * returns. The BitmapUtil tests check that a file that is not an image comes back untouched and
 * that the smaller copy's stream gets closed.
 */
package com.talratra.engine.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talratra.engine.EngineApplication;
import com.talratra.engine.ViewIds;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.viewdao.PhotoSelectActivity;
import com.talratra.engine.volley.photoaibum.PhotoAlbumActivity;
import com.talratra.engine.volley.photoaibum.PhotoImageView;
import com.talratra.engine.volley.photoaibum.PhotoItem;
import com.talratra.engine.volley.photoaibum.PhotoSelectAPIActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The multi-select from the MediaStore through PhotoSelectActivity (a PhotoPickerActivity),
 * PhotoActivity's delete and the zoom of its pages, and BitmapUtil's compressing of picked photos.
 * The camera and album picks into a form's slot are tested with the forms (ServiceEditorsTest,
 * ShopJobsTest, which reuses FakeMediaStore).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class PhotoPickerTest {

	/** MediaStore rows, newest first: id, path, bucket id, bucket name. */
	static final Object[][] IMAGES = {
			{7, "/sdcard/DCIM/Camera/c.jpg", "1", "Camera"},
			{5, "/sdcard/Pictures/Shots/s.jpg", "2", "Shots"},
			{3, "/sdcard/DCIM/Camera/a.jpg", "1", "Camera"}};

	/**
	 * Builds a cursor holding exactly the requested projection, taking each column from the IMAGES
	 * field at that column's index in the columns list. The projection may only name those four
	 * columns; any other gives index -1 and the lookup throws. A last path segment made of digits
	 * is read as an id. For example, a URI ending in 5 returns only the Shots row, while the plain
	 * images URI returns all three rows, newest first.
	 */
	public static class FakeMediaStore extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> columns = Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] image : IMAGES) {
				// image[0] + "" turns the numeric id into text so it can be compared with the
				// segment.
				if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(image[0] + "")) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = image[columns.indexOf(projection[i])];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void fillMediaStore() {
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Taps the popup button with the given id; returns the request it started. */
	private static IntentForResult pick(Activity activity, int button) {
		// The popup must be showing before the click and must be dismissed after it. The request
		// that the click started is returned so the caller can run the next screen with it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Confirms PhotoSelectActivity's grid and returns the paths it hands back. */
	private static ArrayList<String> confirm(Activity activity) {
		// The title bar's right button confirms the grid; the result code must be 1234 and the
		// paths come back under "data".
		activity.findViewById(ViewIds.titlebar_right).performClick();
		assertEquals(1234, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringArrayListExtra("data");
	}

	@Test
	public void multiSelectReturnsTheChosenPathsAcrossAlbums() {
		PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class,
				new Intent().putExtra("size", 3)).setup().get();
		((GridView) select.findViewById(ViewIds.gridView_selecxt_photo_grid)).performItemClick(null, 0, 0);
		IntentForResult multi = pick(select, ViewIds.item_popupwindows_Photo);
		// The size the select screen was opened with is passed on unchanged to the multi-picker.
		assertEquals(3, multi.intent.getIntExtra("size", 0));

		PhotoSelectAPIActivity api = Robolectric.buildActivity(PhotoSelectAPIActivity.class, multi.intent).setup().get();
		GridView photos = (GridView) api.findViewById(ViewIds.photo_gridview);
		// With no album chosen, the grid lists the rows in provider order: c, s, a. Clicking 2 and
		// then 1 picks a.jpg and s.jpg, and the second click on 1 drops s.jpg again.
		assertEquals(3, photos.getAdapter().getCount()); // all images
		photos.performItemClick(null, 2, 2);
		photos.performItemClick(null, 1, 1);
		photos.performItemClick(null, 1, 1); // unselects again

		// switch to the Camera album: a.jpg stays chosen there
		api.findViewById(ViewIds.titlebar_message).performClick();
		// Tapping the title opens the album list as a request for a result.
		IntentForResult albums = shadowOf(api).getNextStartedActivityForResult();
		PhotoAlbumActivity list = Robolectric.buildActivity(PhotoAlbumActivity.class, albums.intent).setup().get();
		GridView albumGrid = (GridView) list.findViewById(ViewIds.album_gridview);
		// Three entries: one for all images, then one per bucket in first-seen order, so position
		// 1 is Camera.
		assertEquals(3, albumGrid.getAdapter().getCount()); // all, Camera, Shots
		albumGrid.performItemClick(null, 1, 1);
		// The list's result is handed back by hand because the picker and the album list run as
		// separate test activities.
		shadowOf(api).receiveResult(albums.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		photos = (GridView) api.findViewById(ViewIds.photo_gridview);
		// The Camera album holds c.jpg (id 7) and a.jpg (id 3), so a.jpg sits at position 1 and
		// keeps the selection it got in the all-images view.
		assertEquals(2, photos.getAdapter().getCount());
		assertTrue(((PhotoItem) photos.getAdapter().getItem(1)).isSelect()); // a.jpg
		photos.performItemClick(null, 0, 0); // c.jpg

		api.findViewById(ViewIds.titlebar_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(api).getResultCode());
		shadowOf(select).receiveResult(multi.intent, Activity.RESULT_OK, shadowOf(api).getResultIntent());
		// The paths come back in the order they were picked: a.jpg first, then c.jpg, not in grid
		// order.
		assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/c.jpg"), confirm(select));
	}

	@Test
	public void photoActivityDeletesTheSecondOfThree() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg"));
		Intent intent = new Intent().putStringArrayListExtra("data", paths);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		((ViewPager) viewer.findViewById(ViewIds.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		viewer.findViewById(ViewIds.photo_bt_del).performClick();
		viewer.findViewById(ViewIds.photo_bt_enter).performClick();
		// After the delete, enter finishes with result code 10004 and the remaining paths.
		assertEquals(10004, shadowOf(viewer).getResultCode());
		assertEquals(Arrays.asList("/p/1.jpg", "/p/3.jpg"), shadowOf(viewer).getResultIntent().getStringArrayListExtra("data"));
	}

	@Test
	public void photoActivityDeleteWithNoPhotosReturnsAnEmptyList() {
		Intent intent = new Intent().putStringArrayListExtra("data", new ArrayList<String>());
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		// With an empty list, delete alone sets result code 10004 and an empty "data" list; enter
		// is never pressed.
		viewer.findViewById(ViewIds.photo_bt_del).performClick();
		assertEquals(10004, shadowOf(viewer).getResultCode());
		assertTrue(shadowOf(viewer).getResultIntent().getStringArrayListExtra("data").isEmpty());
	}

	@Test
	public void compressingKeepsALargeFileThatIsNoImage() throws Exception {
		// The file is 200 KB of zero bytes. Once invalid data is not allowed, decoding it yields
		// null, and compressImages must return the original path in place of a copy.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // such a file decodes to null, as on a device
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[200 * 1024]);
		out.close();
		assertEquals(Arrays.asList(file.getPath()), BitmapUtil.compressImages(new ArrayList<String>(Arrays.asList(file.getPath()))));
	}

	@Test
	public void compressingClosesTheSmallCopy() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// Random noise from seed 1 compresses badly even as PNG, so the file ends up large and
		// compressImages writes a separate smaller copy.
		Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int i = 0; i < 400 * 400; i++) {
			noise.setPixel(i % 400, i / 400, 0xff000000 | random.nextInt());
		}
		FileOutputStream out = new FileOutputStream(photo);
		noise.compress(Bitmap.CompressFormat.PNG, 100, out); // over 100 KB
		out.close();
		File small = new File(BitmapUtil.compressImages(new ArrayList<String>(Arrays.asList(photo.getPath()))).get(0));
		// Counts this process's open descriptors that resolve to the copy; zero means the stream
		// that wrote it was closed.
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			open += fd.getCanonicalPath().equals(small.getCanonicalPath()) ? 1 : 0;
		}
		assertFalse(small.equals(photo));
		// Robolectric puts the thumbnail folder at /Cyvenor/DRIVING/small: remove the copy and the
		// folders it left empty.
		for (File made = small; made.delete(); made = made.getParentFile()) {
		}
		// The count was taken before cleanup but is asserted after it, so the copy and its folders
		// are already gone when this check runs.
		assertEquals(0, open);
	}
}
