/*
 * Drives the publishing editors from tests by feeding them the results their child screens and
 * pop-ups would give, and reads back what the server stored. Form helpers tap a row and then
 * answer through Robolectric shadows: a started-for-result intent, the latest popup window or the
 * latest dialog. locate plants an address in the app-wide LocationClient's private geocoder, then
 * simulates a fix and waits until the screen shows that address. The server helpers rely on the
 * shop's listing array putting the newest entry at index 0, which lets publishWash return the id
 * of what it just posted.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.ViewIds;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Drivers shared by the publishing tests: form rows, the option popup, a position fix. */
abstract class ReleaseTestBase extends ShopTestBase {

    /** Taps a text row and answers as UpdateTextActivity does (result 123, extra RESULT_OK). */
    static void answer(Activity screen, int row, String text) {
        // The row must start the text editor for result, or the next line finds no pending intent.
        click(screen, row);
        IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        // The result is delivered against the same intent the screen started, so its request code
        // is matched to the row that was tapped.
        shadowOf(screen).receiveResult(edit.intent, 123, new Intent().putExtra("RESULT_OK", text));
    }

    /** Taps a row that drops down the option list and picks the option at position. */
    static void choose(Activity screen, int row, int position) {
        click(screen, row);
        // The option list is looked up on the application's latest popup, so this only works right
        // after the click that opened it.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) list.findViewById(R.id.select_list)).performItemClick(null, position, position);
    }

    /** Taps a date row and sets the date in the picker (month 0-based). */
    static void date(Activity screen, int row, int year, int month, int day) {
        click(screen, row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is moved to the date first; the positive button then hands that date to the
        // screen's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs any work the date listener posted before the caller reads
        // the row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A position fix at (lat, lon) with the given address, as the driving-school screen shows it. */
    static void locate(Activity screen, double lat, double lon, String address) throws Exception {
        ShopDriviApp app = (ShopDriviApp) RuntimeEnvironment.getApplication();
        // The geocoder is a private field of LocationClient, so it is reached by reflection on the
        // app's own client.
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, address);
        // The single address set here is what a reverse lookup of any fix returns.
        shadowOf((Geocoder) geocoder.get(app.locationClient)).setFromLocation(Arrays.asList(a));
        shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix(lat, lon));
        // The address reaches the view asynchronously, so the test polls rather than asserting at
        // once.
        waitFor("the position", () -> address.equals(text(screen, R.id.location_address_text)));
    }

    /** The shop's listings as the server lists them, newest first. */
    JSONArray listings(String token) throws Exception {
        // The "item" parameter is sent empty; the array comes back under result.item.
        return server.call("infor/business_my_publishs", param(token, "item", ""), null)
                .getJSONObject("result").getJSONArray("item");
    }

    /** The stored status of listing id: "0" listed, "1" taken down. */
    String listingStatus(String token, String id) {
        try {
            // Checked exceptions are wrapped in an AssertionError so callers need not declare
            // them, and a failed lookup still fails the test.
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
        // Type "3" is the car-wash type that the editor table also expects; the photo goes as a
        // three-byte file under "photos[0]", and unused fields are sent empty.
        server.call("user/send_infor", param(token, "type", "3", "title", "", "price", price, "fee_desc", "精洗",
                "remark", "", "carclass", "", "degrees", "", "driving_age", ""),
                Collections.singletonMap("photos[0]", new byte[] {1, 2, 3}));
        // Index 0 is taken as the listing just sent, which holds only while the list is newest
        // first.
        return listings(token).getJSONObject(0).getString("id");
    }
}
