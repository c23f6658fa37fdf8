/*
 * Sets up each account or publishing test against an in-process server on a free port, and gives
 * static drivers for opening screens, typing, clicking and waiting. Every wait polls a condition
 * while draining the main looper, so server replies and UI callbacks land between checks. Requests
 * are built with param in the main/extend shape the server reads. signIn, newShop and
 * submitCertification call the server directly and prepare state that the screens then find. The
 * server field is per test: startServer must run before any helper that uses it, and stopServer
 * closes it.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.cyvenor.shiyundriveshop.server.StubServer;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the account screens' tests: the app as the manifest starts it, the stand-in
 * server in-process with ApiConstants.baseUrl pointed at it, and small drivers for the screens.
 */
abstract class AccountTestBase {
    static final String SHOP = "13800000000"; // seeded, certified, with an address
    static final String SHOP_PASSWORD = "123456";

    StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port, so tests never clash on a fixed one; baseUrl
        // is then taken from the running server.
        server = StubServer.start(0);
        ApiConstants.baseUrl = server.baseUrl();
        // isExit is static, so a value left by an earlier test in the same runtime would otherwise
        // carry into this one.
        ShopMainActivity.isExit = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fails the test after 15 seconds. Between polls it idles the main looper, to run posted UI
     * work, and sleeps 20 ms to let background threads reach the server and post back.
     */
    static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A GPS fix at (lat, lon), as the host's location manager would report it. */
    static Location fix(double lat, double lon) {
        // Time and elapsed-realtime nanos are set as well as the coordinates, so the fix counts as
        // complete on Android, which rejects incomplete locations in some paths.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    static void waitToast(String text) {
        // Only the most recent toast is compared: if a later toast replaces the expected one
        // before a poll, the wait times out.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until target is started and returns its intent; other starts seen meanwhile are dropped. */
    static Intent waitStarted(Class<?> target) {
        // A one-element array, because the lambda cannot assign a local; waitFor fails on timeout,
        // so a returned value is never null.
        final Intent[] found = new Intent[1];
        waitFor("start of " + target.getSimpleName(), () -> {
            Intent i;
            // Draining consumes the queue, so an unmatched start taken here is lost to any later
            // waitStarted or started call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Every screen started so far, as class names, in the order they were started. */
    static List<String> started() {
        List<String> names = new ArrayList<String>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Inserting each name at the front reverses the drain order into start order. Intents
            // with no component are listed by their action, and the queue is left empty.
            names.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return names;
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume and makes the view visible, so findViewById works
        // at once.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * kv is read as key/value pairs, so an odd count throws out of bounds. For example, param("t",
     * "a", "1") gives {"main":{"a":"1"},"extend":{"token":"t"}}.
     */
    static JSONObject param(String token, String... kv) throws Exception {
        JSONObject main = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            main.put(kv[i], kv[i + 1]);
        }
        return new JSONObject().put("main", main).put("extend", new JSONObject().put("token", token));
    }

    String status(String path, JSONObject param) {
        // optString yields an empty string when the reply has no status, so a missing status never
        // throws.
        return server.call(path, param, null).optString("status");
    }

    /** Logs in on the server, as the login screen would, and stores TOKEN and USERID. */
    JSONObject signIn(String phone, String password) throws Exception {
        JSONObject r = server.call("user/business_request_token",
                param("", "username", phone, "password", password, "identify", ""), null).getJSONObject("result");
        // Both values go into preferences before any screen is opened, so screens opened
        // afterwards find this account's token and uid.
        PreferenceUtil.putValue("TOKEN", r.getString("token"));
        PreferenceUtil.putValue("USERID", r.getString("uid"));
        return r;
    }

    /** A new shop account on the server (not certified); returns its uid. */
    String newShop(String phone) throws Exception {
        // The registration check goes first; the SMS code for "register" is read back from the
        // server only after it, and then passed into business_register.
        server.call("user/check_register_info", param("", "username", phone, "usertype", "2"), null);
        String code = server.smsCode(phone, "register");
        return server.call("user/business_register",
                param("", "username", phone, "codeidentity", code, "password", SHOP_PASSWORD), null)
                .getJSONObject("result").getString("uid");
    }

    /** Submits a certification for uid, as the certification screen would. */
    void submitCertification(String uid) throws Exception {
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        // Certification is sent as a multipart call carrying a three-byte file under "data"; its
        // content is arbitrary.
        files.put("data", new byte[] {1, 2, 3});
        server.call("user/business_register2",
                param("", "uid", uid, "type", "1", "name", "张三", "idnumber", "110101199001010011"), files);
    }
}
