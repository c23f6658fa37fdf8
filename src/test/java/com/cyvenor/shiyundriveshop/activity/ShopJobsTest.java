/*
 * Exercises each job of the shop profile, order list, order details and message screens against
 * the server these tests talk to. Tests sign in, seed orders or messages, open the screen, feed
 * back results from the screens it starts (text editor, area popup, photo picker, scanner), then
 * read what the server saved or what the list now shows. The list tests depend on each page
 * holding 15 entries and on two older entries already existing, so one pull-up reaches 17.
 * scanCode runs the real scanning activity on Robolectric's camera with a drawn QR frame, so the
 * details test covers decoding as well as consumption.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;
import com.cyvenor.shiyundriveshop.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talratra.engine.ViewIds;
import com.talratra.engine.image.PhotoPickerTest;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.viewdao.UpdateTextActivity;
import com.talratra.engine.zxing.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** One test per job of the shop profile, order and message screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends ShopTestBase {

    @Test
    public void profileLoadsTakesAnEditAnAreaAndPhotosAndSaves() throws Exception {
        JSONObject me = signIn(SHOP, SHOP_PASSWORD);
        ShopMenageActivity screen = open(ShopMenageActivity.class);
        // The area list of five must be loaded before the area popup is opened later.
        waitFor("profile", () -> "示例汽车服务".equals(text(screen, R.id.textview_shop_name)) && screen.areaList.size() == 5
                && logoShown(screen));
        assertEquals("城东区", text(screen, R.id.textview_drive_quyu));
        click(screen, R.id.linear_drive_name);
        IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 8 is the name row's; the screen uses it to route the returned text.
        assertEquals(8, edit.requestCode);
        UpdateTextActivity editor = open(UpdateTextActivity.class, edit.intent);
        type(editor, ViewIds.edittext_updateinput, "新名汽车服务");
        click(editor, ViewIds.titlebar_right);
        // The editor's own result code and intent are relayed, so this covers how the text editor
        // packages the value.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新名汽车服务", text(screen, R.id.textview_shop_name));
        click(screen, R.id.linear_drive_shop_address);
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) areas.getContentView().findViewById(R.id.select_list)).performItemClick(null, 2, 2);
        assertEquals("城南区", text(screen, R.id.textview_drive_quyu));
        addPhoto(screen, R.id.image_fengcai1);
        addPhoto(screen, R.id.image_fengcai2);
        // Long-pressing the first photo and taking the dialog's second button deletes it, so only
        // one image is uploaded.
        screen.findViewById(R.id.image_fengcai1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        click(screen, R.id.titlebar_right);
        waitToast("商户信息上传成功!");
        assertTrue(screen.isFinishing());
        JSONObject saved = server.call("user/get_full_userinfo", param(me.getString("token"), "uid", me.getString("uid")), null)
                .getJSONObject("result");
        assertEquals("新名汽车服务", saved.getString("nickname"));
        assertEquals("城南区", saved.getString("areaname"));
        assertEquals(1, saved.getJSONArray("imgs").length());
        assertTrue(saved.getJSONArray("imgs").getJSONObject(0).getString("url").endsWith(".jpg")); // the shot, not a PNG
    }

    @Test
    public void locateFillsTheAddressThenStopsTheScreensOwnClient() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        ShopMenageActivity screen = open(ShopMenageActivity.class);
        waitFor("profile", () -> "城东区示例路1号".equals(text(screen, R.id.textview_shop_address)));
        // The screen owns its own LocationClient, whose private geocoder is reached by reflection.
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "城西区新街8号");
        shadowOf((Geocoder) geocoder.get(screen.locationClient)).setFromLocation(Arrays.asList(address));
        LocationManager manager = (LocationManager) screen.getSystemService(Activity.LOCATION_SERVICE);
        // The app-wide gps listeners are copied before the tap, so the screen's client can later
        // be seen to remove only its own.
        List<LocationListener> appWide = new ArrayList<LocationListener>(shadowOf(manager).getLocationUpdateListeners("gps"));
        click(screen, R.id.school_dingwei);
        shadowOf(manager).simulateLocation(fix(30.5, 114.25));
        waitFor("fix", () -> "城西区新街8号".equals(text(screen, R.id.textview_shop_address)));
        assertEquals("城西区新街8号", PreferenceUtil.getValue("ADDRESS", ""));
        // The longitude is stored as text exactly as it came in the fix.
        assertEquals("114.25", PreferenceUtil.getValue("LON", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the client's scan span
        // A second fix after the scan span gives the client a chance to stop after its first
        // result.
        shadowOf(manager).simulateLocation(fix(30.6, 114.3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the listener list equals the earlier snapshot, the screen's client has
        // unregistered.
        waitFor("the screen's client to stop", () -> appWide.equals(shadowOf(manager).getLocationUpdateListeners("gps")));
    }

    @Test
    public void locateWithoutAnAddressStoresNone() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        ShopMenageActivity screen = open(ShopMenageActivity.class);
        waitFor("profile", () -> "城东区示例路1号".equals(text(screen, R.id.textview_shop_address)));
        click(screen, R.id.school_dingwei);
        shadowOf((LocationManager) screen.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix(30.5, 114.25));
        // With no address to wait for, the stored location is the sign that the fix arrived.
        waitFor("fix", () -> screen.currentLocation != null);
        assertEquals("", PreferenceUtil.getValue("ADDRESS", "")); // the host's geocoder gave no address
    }

    @Test
    public void photoIsAddedViewedAndDeleted() throws Exception {
        // The fake media store resolves the picked content URI to a file path.
        Robolectric.setupContentProvider(PhotoPickerTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        signIn(SHOP, SHOP_PASSWORD);
        ShopMenageActivity screen = open(ShopMenageActivity.class);
        waitFor("profile", () -> "示例汽车服务".equals(text(screen, R.id.textview_shop_name)));
        click(screen, R.id.image_fengcai1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.item_popupwindows_Photo).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Image id 7 is the entry the fake store maps to the path asserted below.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals("/sdcard/DCIM/Camera/c.jpg", screen.findViewById(R.id.image_fengcai1).getTag());
        // Filling the first slot reveals the second one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_fengcai2).getVisibility());
        click(screen, R.id.image_fengcai1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), view.getComponent().getClassName());
        // Tapping a filled slot opens the viewer with that one path.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg"), view.getStringArrayListExtra("data"));
        screen.findViewById(R.id.image_fengcai1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        // Deleting clears the slot's tag and hides the next slot again.
        assertNull(screen.findViewById(R.id.image_fengcai1).getTag());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.image_fengcai2).getVisibility());
    }

    @Test
    public void ordersRefreshLoadMoreDialAndOpenDetails() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        // Fifteen new orders fill the first page exactly.
        for (int i = 0; i < 15; i++) {
            order(SHOP, "2");
        }
        OrderMenageActivity screen = open(OrderMenageActivity.class);
        ListView list = loaded(screen.refreshList, 15);
        pullUp(screen.refreshList);
        // Two older orders remain, so the second page brings the count from 15 to 17.
        waitFor("second page", () -> list.getAdapter().getCount() == 17);
        View first = row(list, 16); // the oldest seeded order: 李四, Alipay, local, awaiting use
        assertEquals("待消费", text(first, R.id.text_order_payment));
        first.findViewById(R.id.text_order_lianximaijia).performClick();
        // The contact button dials the buyer's number rather than calling it directly.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // Tapping the row starts the details screen, which the next line opens with that intent.
        list.performItemClick(first, 16, 0);
        OrederDetailsActivity details = open(OrederDetailsActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("李四", text(details, R.id.textview_order_user));
        assertEquals("支付宝", text(details, R.id.textview_order_price_type));
        assertEquals("本市户口", text(details, R.id.textview_order_residence));
        assertEquals(View.VISIBLE, details.findViewById(R.id.sc_erweima).getVisibility());
    }

    @Test
    public void listScanMarksTheOrderConsumedAndRefreshes() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        JSONObject o = order(SHOP, "1");
        OrderMenageActivity screen = open(OrderMenageActivity.class);
        // Three rows are expected: the new order plus the two older ones, with the new one first.
        ListView list = loaded(screen.refreshList, 3);
        // Tapping the payment label of an unused order starts the scanner for a result.
        row(list, 0).findViewById(R.id.text_order_payment).performClick();
        IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", o.getJSONArray("qr").getString(0)));
        waitToast("消费完成 ");
        // Idling lets the refresh after consumption run before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the list to show it used", () -> "已消费".equals(text(row(list, 0), R.id.text_order_payment)));
    }

    @Test
    public void detailsScanOfTheCustomersCodeMarksTheOrderConsumed() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        JSONObject o = order(SHOP, "1");
        OrederDetailsActivity details = open(OrederDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrederDetailsActivity.class).putExtra("ORDER", o.toString()));
        click(details, R.id.sc_erweima);
        IntentForResult scan = shadowOf(details).getNextStartedActivityForResult();
        // Index 1 of qr is the details screen's code, here read by the real scanner.
        MipcaActivityCapture scanner = scanCode(scan.intent, o.getJSONArray("qr").getString(1));
        shadowOf(details).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitToast("消费完成 ");
        assertTrue(details.isFinishing());
        // Reopening the list shows the first row as consumed, so the server recorded it.
        assertEquals("已消费", text(row(loaded(open(OrderMenageActivity.class).refreshList, 3), 0), R.id.text_order_payment));
    }

    /** Runs the scanner on a camera whose preview shows the QR code of text, until it ends. */
    private static MipcaActivityCapture scanCode(Intent intent, String text) throws Exception {
        int w = 640, h = 480; // ShadowCamera's preview size
        // A 300x300 code fits inside the 640x480 frame with room to spare.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // One preview frame is w*h luma bytes plus half that again for chroma: 640*480 = 307200,
        // plus 153600, gives 460800.
        byte[] frame = new byte[w * h * 3 / 2];
        // White luma and neutral chroma (128) give a blank grey-free background.
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Offsets 170 and 90 centre the code: (640-300)/2 = 170 and (480-300)/2 = 90; dark
                // modules are written as 0.
                frame[(y + 90) * w + x + 170] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0 is registered so the scanner finds a camera to open.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.findViewById(ViewIds.preview_view)).getFakeSurfaceHolder();
        // The fake surface never calls back on its own, so the callbacks are fired to make the
        // scanner open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The opened camera is a private field, reached by reflection to feed it frames.
        Field field = MipcaActivityCapture.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        waitFor("the code to be read", () -> {
            // The frame is pushed on every poll and the one-shot callback is then cleared; the
            // scanner finishing means it decoded the code and set its result.
            shadowOf(camera).invokePreviewCallback(frame);
            camera.setOneShotPreviewCallback(null);
            return scanner.isFinishing();
        });
        return scanner;
    }

    @Test
    public void messagesRefreshLoadMoreAndOpenTheReplyScreen() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        for (int i = 0; i < 15; i++) {
            // Fifteen new messages fill the first page.
            message(SHOP, "问题" + i);
        }
        MessageActivity screen = open(MessageActivity.class);
        ListView list = loaded(screen.refreshList, 15);
        pullUp(screen.refreshList);
        // The two older messages make the second page end at 17.
        waitFor("second page", () -> list.getAdapter().getCount() == 17);
        // Row 15 hides its reply button, so that message already has a reply.
        assertEquals(View.GONE, row(list, 15).findViewById(R.id.message_leyout_hufu).getVisibility());
        View open = row(list, 16); // the oldest seeded message, not answered yet
        assertEquals("周末可以练车吗？", text(open, R.id.message_leyout_text));
        open.findViewById(R.id.message_leyout_hufu).performClick();
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiuMessageActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen is told which message by the adapter item's id.
        assertEquals(((JSONObject) list.getAdapter().getItem(16)).getString("id"), reply.getStringExtra("MESSAGEID"));
    }

    @Test
    public void replyClosesAndTheListShowsIt() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        JSONObject m = message(SHOP, "几点开门？");
        LiuMessageActivity reply = open(LiuMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiuMessageActivity.class).putExtra("MESSAGEID", m.getString("id")));
        type(reply, R.id.edittext_input, "早上八点");
        click(reply, R.id.button_send);
        waitToast("留言成功!");
        assertTrue(reply.isFinishing());
        View first = row(loaded(open(MessageActivity.class).refreshList, 3), 0);
        // The reply is shown prefixed with the shop name and a colon, and the reply button is
        // hidden once answered.
        assertEquals("示例汽车服务:早上八点", text(first, R.id.message_leyout_hufumessage));
        assertEquals(View.GONE, first.findViewById(R.id.message_leyout_hufu).getVisibility());
    }
}
