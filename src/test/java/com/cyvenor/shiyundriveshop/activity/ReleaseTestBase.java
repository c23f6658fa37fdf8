package com.cyvenor.shiyundriveshop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Drivers shared by the publishing tests: form rows, the option popup, the camera, a position fix. */
abstract class ReleaseTestBase extends ShopTestBase {

    @Before
    public void cameraStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    /** The media store's scanFile, which starting a camera intent with a file:// output calls. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("uri", Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps a text row and answers as UpdateTextActivity does (result 123, extra RESULT_OK). */
    static void answer(Activity screen, int row, String text) {
        click(screen, row);
        IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(edit.intent, 123, new Intent().putExtra("RESULT_OK", text));
    }

    /** Taps a row that drops down the option list and picks the option at position. */
    static void choose(Activity screen, int row, int position) {
        click(screen, row);
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) list.findViewById(R.id.select_list)).performItemClick(null, position, position);
    }

    /** Taps a date row and sets the date in the picker (month 0-based). */
    static void date(Activity screen, int row, int year, int month, int day) {
        click(screen, row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the empty photo slot, picks "camera" and answers as the camera app with a small JPEG. */
    static void addPhoto(Activity screen, int slot) throws Exception {
        click(screen, slot);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File shot = new File(camera.getStringExtra("path"));
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A position fix at (lat, lon) with the given address, as the driving-school screen shows it. */
    static void locate(Activity screen, double lat, double lon, String address) throws Exception {
        ShopDriviApp app = (ShopDriviApp) RuntimeEnvironment.getApplication();
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, address);
        shadowOf((Geocoder) geocoder.get(app.locationClient)).setFromLocation(Arrays.asList(a));
        shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix(lat, lon));
        waitFor("the position", () -> address.equals(text(screen, R.id.location_address_text)));
    }

    /** The shop's listings as the server lists them, newest first. */
    JSONArray listings(String token) throws Exception {
        return server.call("infor/business_my_publishs", param(token, "item", ""), null)
                .getJSONObject("result").getJSONArray("item");
    }

    /** The stored status of listing id: "0" listed, "1" taken down. */
    String listingStatus(String token, String id) {
        try {
            return detail(token, id).getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    JSONObject detail(String token, String id) throws Exception {
        return server.call("infor/infor_detail", param(token, "id", id), null).getJSONObject("result");
    }

    /** Publishes a car-wash listing on the server, as the car-wash editor would; returns its id. */
    String publishWash(String token, String price) throws Exception {
        server.call("user/send_infor", param(token, "type", "3", "title", "", "price", price, "fee_desc", "精洗",
                "remark", "", "carclass", "", "degrees", "", "driving_age", ""),
                Collections.singletonMap("photos[0]", new byte[] {1, 2, 3}));
        return listings(token).getJSONObject(0).getString("id");
    }
}
