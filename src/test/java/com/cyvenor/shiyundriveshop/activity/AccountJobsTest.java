/*
 * Drives each job of the start and account screens through real activities against
 * AccountTestBase's stub server. Tests read results from stored preferences, the list of started
 * activities, toasts and the stub server's own records. The stub and a helper ContentProvider
 * stand in for the location service and the media gallery. Helpers find a linked slide in the
 * slideshow and feed the certification screen a picture through the picker result.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.cyvenor.shiyundriveshop.activity.release.ReleaseActivity;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.SlideShowView;
import com.talratra.engine.ViewIds;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.WebUtilActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the app start and account screens, driving the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTestBase {

    /**
     * Two locations are simulated and the callback sees both, yet LAT and LON keep the first one's
     * values, so only the first reading is stored.
     */
    @Test
    public void appStartStoresTheFirstLocationFix() {
        ShopDriviApp app = (ShopDriviApp) RuntimeEnvironment.getApplication();
        List<BDLocation> seen = new ArrayList<BDLocation>();
        app.locationCallback = seen::add;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager shadow delivers this position to the app's location
        // client.
        shadowOf(manager).simulateLocation(fix(30.5, 114.25));
        waitFor("first fix", () -> seen.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the client polls every second
        shadowOf(manager).simulateLocation(fix(31.0, 115.0));
        waitFor("second fix", () -> seen.size() == 2);
        assertEquals("30.5", PreferenceUtil.getValue("LAT", ""));
        assertEquals("114.25", PreferenceUtil.getValue("LON", ""));
        assertTrue(PreferenceUtil.containsKey("ADDRESS"));
        assertEquals("", PreferenceUtil.getValue("ADDRESS", "")); // the host's geocoder gave no address
    }

    @Test
    public void splashShowsTheAdAndATapOpensMainAndTheLink() {
        WelcomeActivity splash = open(WelcomeActivity.class);
        ImageView ad = (ImageView) splash.findViewById(R.id.image_loader_huanying);
        waitFor("splash ad", () -> ad.getTag() != null);
        // The ad list saved in preferences carries image paths ("path" entries), which is what the
        // splash image is loaded from.
        assertTrue(((String) PreferenceUtil.getValue("GUANGGAO_SHOUYE", "")).contains("path"));
        ad.performClick();
        // The order matters: the tap opens the main screen first and the ad's link on top of it.
        assertEquals(Arrays.asList(ShopMainActivity.class.getName(), WebUtilActivity.class.getName()), started());
        assertTrue(splash.isFinishing());
    }

    /**
     * Without a tap, the splash's countdown alone opens the main screen and closes the splash.
     */
    @Test
    public void splashCountdownOpensTheMainScreen() {
        WelcomeActivity splash = open(WelcomeActivity.class);
        waitStarted(ShopMainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenSlidesTilesAndBackHint() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        // Seeds the ad preference with the "ads" list of the second group in the stub's
        // advertisement reply, so the slideshow shows known ads.
        PreferenceUtil.putValue("GUANGGAO_SHOUYE", server.call("advertise/get_advertisements",
                param("", "apptype", "2"), null).getJSONArray("result").getJSONObject(1).getJSONArray("ads").toString());
        ShopMainActivity main = open(ShopMainActivity.class);
        // Signed in, the main screen opens no login redirect.
        assertTrue(started().isEmpty());
        View slide = taggedWithUrl(main.findViewById(R.id.slideshowView));
        slide.performClick();
        // The web screen must receive exactly the link stored in the clicked slide's tag.
        assertEquals(((JSONObject) slide.getTag()).getString("url"),
                waitStarted(WebUtilActivity.class).getStringExtra("url"));
        int[] tiles = {R.id.shop_main_linear_order, R.id.shop_main_linear_message, R.id.shop_main_linear_sent,
                R.id.shop_main_linear_menage, R.id.shop_main_linear_set};
        for (int tile : tiles) {
            click(main, tile);
        }
        assertEquals(Arrays.asList(OrderMenageActivity.class.getName(), MessageActivity.class.getName(),
                com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity.class.getName(),
                ShopMenageActivity.class.getName(), SettingActivity.class.getName()), started());
        // The first back press only shows the hint and sets the static isExit flag. The flag
        // clears by itself after a delay, and the screen stays open.
        main.onBackPressed();
        waitToast("再按一次退出程序");
        assertTrue(ShopMainActivity.isExit);
        waitFor("hint timeout", () -> !ShopMainActivity.isExit);
        assertFalse(main.isFinishing());
    }

    /**
     * The activity is taken through pause, stop and destroy, then the slideshow's private
     * "scheduler" field is read by reflection; renaming that field breaks this check. Its executor
     * must be shut down, so no slide task outlives the screen.
     */
    @Test
    public void mainScreenStopsItsSlideshowWhenClosed() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        ActivityController<ShopMainActivity> main = Robolectric.buildActivity(ShopMainActivity.class).setup();
        View slides = main.get().findViewById(R.id.slideshowView);
        main.pause().stop().destroy();
        Field scheduler = SlideShowView.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        assertTrue(((ExecutorService) scheduler.get(slides)).isShutdown());
    }

    /** A slide view of the slideshow whose ad has a link. */
    private static View taggedWithUrl(View root) {
        // A one-element array lets the lambda store the hit, since a local variable captured by a
        // lambda must be effectively final.
        final View[] found = new View[1];
        waitFor("a slide with a link", () -> (found[0] = search(root)) != null);
        return found[0];
    }

    /**
     * Depth first, returning the first view in child order whose tag is a JSONObject with a
     * non-empty "url"; optString gives "" when the key is missing.
     */
    private static View search(View v) {
        if (v.getTag() instanceof JSONObject && ((JSONObject) v.getTag()).optString("url").length() > 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = search(((ViewGroup) v).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * With no stored token, the main screen sends the user to login and closes itself.
     */
    @Test
    public void mainScreenWithoutTokenSendsToLogin() {
        ShopMainActivity main = open(ShopMainActivity.class);
        waitStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * A successful login stores the token and the user name but no password. Reopening login fills
     * in the account and leaves the password empty.
     */
    @Test
    public void loginStoresTheTokenAndOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_et_account, SHOP);
        type(login, R.id.login_et_password, SHOP_PASSWORD);
        click(login, R.id.button_login);
        waitToast("登录成功!");
        assertFalse(((String) PreferenceUtil.getValue("TOKEN", "")).isEmpty());
        assertEquals("", PreferenceUtil.getValue("PASSWORD", "")); // no password is kept
        assertEquals(SHOP, PreferenceUtil.getValue("USERNAME", ""));
        waitStarted(ShopMainActivity.class);
        assertTrue(login.isFinishing());
        LoginActivity again = open(LoginActivity.class);
        assertEquals(SHOP, ((TextView) again.findViewById(R.id.login_et_account)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.login_et_password)).getText().toString());
    }

    @Test
    public void registerWithTheSmsCodeOpensCertification() {
        String phone = "13911112222";
        RegActivity reg = open(RegActivity.class);
        type(reg, R.id.login_et_account, phone);
        click(reg, R.id.button_foryanzhengma);
        waitToast("验证码已发送到您的手机,请注意查收!");
        Button codeButton = (Button) reg.findViewById(R.id.button_foryanzhengma);
        // While counting down, the code button shows seconds and ignores taps.
        assertTrue(codeButton.getText().toString().endsWith("秒"));
        assertFalse(codeButton.isClickable());
        type(reg, R.id.editText_yanzhengma, server.smsCode(phone, "register"));
        type(reg, R.id.login_et_password, "abc123");
        click(reg, R.id.button_reg);
        Intent certify = waitStarted(RegERActivity.class);
        assertEquals(phone, certify.getStringExtra("username"));
        assertEquals("abc123", certify.getStringExtra("password"));
        assertFalse(((String) PreferenceUtil.getValue("USERID", "")).isEmpty());
        // Advancing the looper clock by 61 s outlasts the countdown, and the button's label comes
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void certifyAsEnterpriseWithAPhoto() throws Exception {
        String phone = "13911113333";
        // The new shop's id goes into USERID before the screen opens, where the certification
        // screen expects it.
        PreferenceUtil.putValue("USERID", newShop(phone));
        RegERActivity certify = open(RegERActivity.class, registered(phone));
        click(certify, R.id.radio_qiye);
        assertEquals("法人姓名:", certify.nameHintText.getText().toString());
        // The enterprise option also renames the photo label, not just the name label.
        assertEquals("营业执照", certify.idPhotoHintText.getText().toString());
        type(certify, R.id.edit_text_name, "李四");
        type(certify, R.id.edit_text_code, "110101199001010022");
        takePhoto(certify);
        click(certify, R.id.comment);
        waitToast("资料已提交，我们会在24小时内审核。请耐心等待。");
        assertTrue(certify.isFinishing());
        // After the submission, server.certify for this phone is expected to return true.
        assertTrue(server.certify(phone, "1"));
    }

    /**
     * The extras the registration screen passes on when it opens certification.
     */
    private static Intent registered(String phone) {
        return new Intent(RuntimeEnvironment.getApplication(), RegERActivity.class)
                .putExtra("username", phone).putExtra("password", SHOP_PASSWORD).putExtra("yanzheng", "0");
    }

    /** Picks "album" in the photo popup and answers as the gallery: one picture, a JPEG file. */
    private static void takePhoto(RegERActivity certify) throws Exception {
        // A real 8 × 8 JPEG is written so the picture the screen receives can be read as an image.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider is registered under "gallery.test" before the picker result arrives, so the
        // returned content URI can be resolved.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Gallery.path = shot.getPath();
        click(certify, R.id.text_btn_upimage);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(ViewIds.item_popupwindows_Photo).performClick();
        // The popup's album item must launch an ACTION_GET_CONTENT pick for a result. The answer
        // is a content URI, which the screen resolves through Gallery and then tags its image view
        // with the file path.
        Intent pick = shadowOf(certify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(certify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        assertEquals(shot.getPath(), certify.findViewById(R.id.image_icon).getTag());
    }

    /** The gallery's media provider: every picture is the file at path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void skippingCertificationLogsInAndClosesLogin() throws Exception {
        String phone = "13911114444";
        newShop(phone);
        // Login is opened first so the test can show that skipping certification closes it too.
        LoginActivity login = open(LoginActivity.class);
        RegERActivity certify = open(RegERActivity.class, registered(phone));
        // Skipping signs in with the credentials from the intent, stores a token but no password,
        // and closes both screens.
        click(certify, R.id.comment_ignore);
        waitToast("登录成功!");
        waitStarted(ShopMainActivity.class);
        assertFalse(((String) PreferenceUtil.getValue("TOKEN", "")).isEmpty());
        assertEquals("", PreferenceUtil.getValue("PASSWORD", ""));
        assertTrue(certify.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void postNewGateOpensTheReleaseMenuForACertifiedShop() throws Exception {
        // SHOP passes the gate's checks, so the gate opens the release menu without a dialog.
        signIn(SHOP, SHOP_PASSWORD);
        click(open(ShopMainActivity.class), R.id.shop_main_linear_new);
        waitStarted(ReleaseActivity.class);
    }

    @Test
    public void forgotPasswordResetsWithTheSmsCode() {
        ForGetPasswordActivity forgot = open(ForGetPasswordActivity.class);
        type(forgot, R.id.login_et_account, SHOP);
        click(forgot, R.id.button_foryanzhengma);
        waitToast("验证码已发送到您的手机,请注意查收!");
        assertTrue(forgot.yanzhengButton.getText().toString().endsWith("秒"));
        type(forgot, R.id.editText_yanzhengma, server.smsCode(SHOP, "reset"));
        type(forgot, R.id.login_et_password, "newpass1");
        type(forgot, R.id.login_et_password_new, "newpass1");
        click(forgot, R.id.button_reg);
        waitToast("操作成功!");
        assertTrue(forgot.isFinishing());
        assertEquals("", PreferenceUtil.getValue("PASSWORD", ""));
        // The account field is filled in and the new password is accepted, which shows the reset
        // reached the server.
        LoginActivity login = open(LoginActivity.class);
        assertEquals(SHOP, ((TextView) login.findViewById(R.id.login_et_account)).getText().toString());
        type(login, R.id.login_et_password, "newpass1");
        click(login, R.id.button_login);
        waitToast("登录成功!");
    }

    @Test
    public void settingsShowVersionDialAndOpenTheirScreens() {
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.textview_appversion)).getText().toString());
        // This click starts nothing: the next started activity checked below is the dial intent.
        click(settings, R.id.linear_version);
        click(settings, R.id.linear_lianxikefu);
        // getNextStartedActivity removes the dial intent, so started() afterwards lists only the
        // two settings screens.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(settings, R.id.linear_update_password);
        click(settings, R.id.linear_feedback);
        assertEquals(Arrays.asList(UpdePassWordActivity.class.getName(), FeedBackActivity.class.getName()), started());
    }

    @Test
    public void changePasswordOpensTheFieldsInTurnAndSubmits() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        UpdePassWordActivity change = open(UpdePassWordActivity.class);
        // Each field is enabled only once the one before it has text, and submit only once the
        // confirmation is typed.
        assertFalse(change.newPasswordEdit.isEnabled());
        type(change, R.id.password_history, SHOP_PASSWORD);
        assertTrue(change.newPasswordEdit.isEnabled());
        assertFalse(change.confirmPasswordEdit.isEnabled());
        type(change, R.id.password_new, "changed1");
        assertTrue(change.confirmPasswordEdit.isEnabled());
        assertFalse(change.submitButton.isEnabled());
        type(change, R.id.password_new_en, "changed1");
        assertTrue(change.submitButton.isEnabled());
        click(change, R.id.button_comment);
        waitFor("password changed", change::isFinishing);
        assertEquals("", PreferenceUtil.getValue("PASSWORD", ""));
        // Asks the stub for a token with the new password and checks the status it answers.
        assertEquals("100", status("user/business_request_token",
                param("", "username", SHOP, "password", "changed1", "identify", "")));
    }

    @Test
    public void feedbackAndTheVerifyFormSendSuggestions() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        // Both forms use the same view ids for text, phone and submit, so one loop drives both.
        for (Class<? extends Activity> form : Arrays.asList(FeedBackActivity.class, YanZhengXiaoFeiActivity.class)) {
            Activity screen = open(form);
            type(screen, R.id.edittext_feed_back, "请增加夜间服务");
            type(screen, R.id.edit_input_phone, "13900000009");
            click(screen, R.id.comment_tijiao);
            waitToast("您的宝贵意见我们已收到！");
            assertTrue(screen.isFinishing());
            // Clearing the toasts keeps the second form's wait from matching the first form's
            // identical toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void logoutClearsPreferencesClosesScreensAndOpensLogin() throws Exception {
        // The token is kept so it can be replayed against the server after logout.
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        ShopMainActivity main = open(ShopMainActivity.class);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.exit_btn);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        waitStarted(LoginActivity.class);
        assertFalse(PreferenceUtil.containsKey("TOKEN"));
        assertFalse(PreferenceUtil.containsKey("USERID"));
        // Logout finishes every open screen, not only settings, before login opens.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // The old token is sent once more, and the test checks the status the stub gives it after
        // logout.
        assertEquals("999", status("user/add_suggest", param(token, "suggest", "x", "phone", "")));
    }

    @Test
    public void messageReceiverIsDeclaredForItsAction() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.cyvenor.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("message", "新订单"));
        // Running the main looper delivers the broadcast, and the receiver declared for this
        // action writes its log under the "engine" tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("engine").stream()
                .anyMatch(l -> l.msg.contains("收到极光消息") && l.msg.contains("message : 新订单")));
    }
}
