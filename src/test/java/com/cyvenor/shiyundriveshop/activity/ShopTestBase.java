/*
 * Helpers for the shop screen tests, built on AccountTestBase. Before each test, external storage
 * is reported as mounted and the MediaScan stub is registered under the media store authority, so
 * a camera request with a file output can be started and answered. addPhoto drives a form's photo
 * slot through its popup and a faked camera reply. order and message put fixtures on the inherited
 * server. loaded, pullUp and row drive the pull-to-refresh lists: they advance the main looper by
 * hand, then wait for or read the adapter's rows.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.ViewIds;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Drivers shared by the shop profile, order and message tests, and the camera. */
abstract class ShopTestBase extends AccountTestBase {

    @Before
    public void cameraStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs again before every test, so each test gets a fresh stub for calls to
        // MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    /** The media store's scanFile, which starting a camera intent with a file:// output calls. */
    public static class MediaScan extends ContentProvider {
        /**
         * Ignores the method name and its arguments and always answers with a Bundle whose "uri"
         * is image 1 under the external images URI.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("uri", Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        /**
         * Only call does anything; query answers null, so a query against this authority gets no
         * cursor.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the empty photo slot, picks "camera" and answers as the camera app with a small JPEG. */
    static void addPhoto(Activity screen, int slot) throws Exception {
        // Order matters: the slot click opens the popup, and the camera button then starts a
        // request for a result. That request's "path" extra names the output file, which is
        // written as an 8x8 JPEG at quality 90 before the reply. The reply carries null data, so
        // the screen can only find the photo through that path.
        click(screen, slot);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File shot = new File(camera.getStringExtra("path"));
        // The folder named in the path may not exist yet, and FileOutputStream would fail without
        // it.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A customer order for shop phone, placed outside the app; the row with its "qr" texts. */
    JSONObject order(String phone, String status) throws Exception {
        // Only the shop phone and the order_status vary; every other field is fixed. The result is
        // whatever server.placeOrder answers.
        return server.placeOrder(new JSONObject().put("username", phone).put("name", "赵六")
                .put("phone", "13900000009").put("photo", "avatar-1.png").put("price", "200").put("payway", "2")
                .put("info_license_type", "C2").put("hukou_type", "2").put("order_status", status));
    }

    /** A customer message for shop phone, left outside the app. */
    JSONObject message(String phone, String content) throws Exception {
        // Only the shop phone and the text vary; the nickname and avatar are fixed.
        return server.leaveMessage(new JSONObject().put("username", phone).put("nickname", "钱七")
                .put("photo", "avatar-2.png").put("content", content));
    }

    /** Lets the screen's delayed first refresh run and waits until the list holds rows rows. */
    static ListView loaded(PullToRefreshListView view, int rows) {
        // Moves the main looper clock 600 ms forward so a first load posted with a delay can
        // start. waitFor then holds until the count equals rows exactly, so more rows keep it
        // waiting as well as fewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = view.getRefreshableView();
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Scrolls to the end of the list and drags it up past its footer, as a finger does. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // The Math.max keeps an empty list at selection 0 rather than -1.
        list.setSelection(Math.max(list.getCount() - 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Every event in the gesture shares one down time and event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // The finger goes down at y 400, then moves in 40 steps of 20 px from 380 to -400, so it
        // travels 800 px upward.
        for (int y = 380; y >= -400; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -400, 0));
        // Lets the load that the release starts post its work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i as the list's adapter draws it, with its listeners. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row with its listeners, which can be
        // clicked although it is never attached to the list.
        return list.getAdapter().getView(i, null, list);
    }

    /** The save re-sends the shown logo from the image cache, so a save waits until it is shown. */
    static boolean logoShown(Activity screen) {
        // A null drawable means the logo has not been loaded into the ImageView yet.
        return ((ImageView) screen.findViewById(R.id.image_logo)).getDrawable() != null;
    }

    /**
     * The id must name a TextView under root; another view type fails the cast.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view covers the whole window, not just the content layout.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
