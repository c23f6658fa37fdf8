/*
 * Drives the account screens into their refusal paths against the stub server held by
 * AccountTestBase. A toast checked at once with assertEquals comes from the screen's own
 * validation before any request is sent, while one awaited with waitToast arrives from a server
 * reply. Most tests end by checking that nothing was stored, no screen was started and the current
 * screen stayed open.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The error branches and rules the account screens handle, grouped by screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest extends AccountTestBase {

    /**
     * The account is checked before the password. The unknown number and the wrong password are
     * reported by the server, and afterwards no TOKEN is stored and no screen is opened.
     */
    @Test
    public void loginRefusesEmptyFieldsUnknownUsersAndWrongPasswords() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.button_login);
        assertEquals("请输入邮箱或手机号码!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_account, "13911119999");
        click(login, R.id.button_login);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        // "13911119999" is a number the stub has no shop for, so the server answers that the user
        // does not exist.
        type(login, R.id.login_et_password, SHOP_PASSWORD);
        click(login, R.id.button_login);
        waitToast("用户不存在!");
        type(login, R.id.login_et_account, SHOP);
        type(login, R.id.login_et_password, "wrong-pass");
        click(login, R.id.button_login);
        waitToast("密码错误!");
        assertFalse(PreferenceUtil.containsKey("TOKEN"));
        assertTrue(started().isEmpty());
    }

    /**
     * A five-digit phone and a five-character password are refused locally. A registered number is
     * refused by the server. A real code with "9" appended is rejected once the password passes
     * the local length rule.
     */
    @Test
    public void registerRefusesBadPhonesTakenPhonesShortPasswordsAndWrongCodes() {
        RegActivity reg = open(RegActivity.class);
        type(reg, R.id.login_et_account, "12345");
        click(reg, R.id.button_foryanzhengma);
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.login_et_account, SHOP);
        click(reg, R.id.button_foryanzhengma);
        waitToast("号码已注册!");
        String phone = "13911115555";
        type(reg, R.id.login_et_account, phone);
        click(reg, R.id.button_foryanzhengma);
        waitToast("验证码已发送到您的手机,请注意查收!");
        // Appending "9" turns the code the stub issued into a wrong one of a different length.
        type(reg, R.id.editText_yanzhengma, server.smsCode(phone, "register") + "9");
        type(reg, R.id.login_et_password, "12345");
        click(reg, R.id.button_reg);
        assertEquals("密码长度不能少于6位!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.login_et_password, "abc123");
        click(reg, R.id.button_reg);
        waitToast("验证码错误!");
        assertTrue(started().isEmpty());
    }

    /**
     * Switching to enterprise and back must restore the personal labels. Submitting without a
     * photo is refused locally, and the screen stays open.
     */
    @Test
    public void certificationNeedsAPhotoAndSwitchesLabelsBack() {
        RegERActivity certify = open(RegERActivity.class);
        click(certify, R.id.radio_qiye);
        click(certify, R.id.radio_main);
        assertEquals("真实姓名:", certify.nameHintText.getText().toString());
        assertEquals("认证信息-个人", certify.titleBar.getItemView(3).getText().toString());
        type(certify, R.id.edit_text_name, "李四");
        type(certify, R.id.edit_text_code, "110101199001010022");
        click(certify, R.id.comment);
        assertEquals("请上传证件照!", ShadowToast.getTextOfLatestToast());
        assertFalse(certify.isFinishing());
    }

    @Test
    public void forgotPasswordReportsUnknownPhonesExpiredAndWrongCodesAndBadPasswords() {
        ForGetPasswordActivity forgot = open(ForGetPasswordActivity.class);
        type(forgot, R.id.login_et_account, "13922223333");
        click(forgot, R.id.button_foryanzhengma);
        waitToast("手机号未注册!");
        type(forgot, R.id.login_et_account, SHOP);
        // Set before the send, so the code it issues expires after 1 ms and is stale by the time
        // it is submitted.
        server.codeLifetimeMs = 1;
        click(forgot, R.id.button_foryanzhengma);
        waitToast("验证码已发送到您的手机,请注意查收!");
        String code = server.smsCode(SHOP, "reset");
        type(forgot, R.id.login_et_password, "newpass1");
        type(forgot, R.id.login_et_password_new, "newpass1");
        type(forgot, R.id.editText_yanzhengma, code);
        click(forgot, R.id.button_reg);
        waitToast("验证码失效!");
        // After the expired case, a code that never matched is reported as wrong rather than
        // expired.
        type(forgot, R.id.editText_yanzhengma, code + "9");
        click(forgot, R.id.button_reg);
        waitToast("验证码错误!");
        // Restores a ten-minute lifetime, so the next code stays valid while the form is filled.
        server.codeLifetimeMs = 600000;
        // The same "sent" toast was already shown after the first send; clearing the recorded
        // toasts keeps that earlier one from satisfying the next wait.
        ShadowToast.reset();
        click(forgot, R.id.button_foryanzhengma);
        waitToast("验证码已发送到您的手机,请注意查收!");
        type(forgot, R.id.editText_yanzhengma, server.smsCode(SHOP, "reset"));
        // Seventeen letters, one over the 16-character upper limit named in the password rule, so
        // the server refuses it.
        type(forgot, R.id.login_et_password, "abcdefghijklmnopq");
        type(forgot, R.id.login_et_password_new, "abcdefghijklmnopq");
        click(forgot, R.id.button_reg);
        waitToast("密码不符合规则!");
        assertFalse(forgot.isFinishing());
    }

    /**
     * Walks a fresh shop through every certification state the 上新管理 gate reacts to. Uncertified:
     * the gate offers certification. Submitted: it reports review. After server.certify with "2":
     * it offers certification again. After "1": it sends the shop to fill in its shop details.
     */
    @Test
    public void postNewGateFollowsTheCertificationStates() throws Exception {
        String phone = "13911116666";
        String uid = newShop(phone);
        signIn(phone, SHOP_PASSWORD);
        ShopMainActivity main = open(ShopMainActivity.class);

        confirmGate(main, "您还没有认证是否立刻认证？");
        waitStarted(RegERActivity.class);

        // After a submission the gate answers with a toast instead of a dialog, so a plain click
        // is used here.
        submitCertification(uid);
        click(main, R.id.shop_main_linear_new);
        waitToast("认证正在审核中,请等待。");

        server.certify(phone, "2");
        confirmGate(main, "认证没有通过，是否重新认证？");
        waitStarted(RegERActivity.class);

        submitCertification(uid);
        server.certify(phone, "1");
        confirmGate(main, "请先完善商户信息!");
        waitStarted(ShopMenageActivity.class);
    }

    /** Taps 上新管理, waits for the gate's dialog, checks its message and confirms it. */
    private static void confirmGate(ShopMainActivity main, String message) {
        click(main, R.id.shop_main_linear_new);
        waitFor("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof CustomDialog && d.isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.custom_dialogue_pop_content)).getText().toString());
        dialog.findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A wrong old password and a too-long new one are refused by the server, while an unchanged
     * password is refused locally. The PASSWORD check passes whether the key is absent or still
     * the old value, so it only proves the new password was not stored.
     */
    @Test
    public void changePasswordReportsAWrongOldPasswordARepeatAndTheRule() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        UpdePassWordActivity change = open(UpdePassWordActivity.class);
        fill(change, "wrong12", "changed1");
        waitToast("旧密码和新密码不匹配、没有查找到该用户");
        fill(change, SHOP_PASSWORD, SHOP_PASSWORD);
        assertEquals("新密码与原密码一致！", ShadowToast.getTextOfLatestToast());
        fill(change, SHOP_PASSWORD, "abcdefghijklmnopq");
        waitToast("密码不符合规则（6-16位半角(字母、数字、符号）组成，区分大小写)!");
        assertFalse(change.isFinishing());
        assertEquals(SHOP_PASSWORD, PreferenceUtil.getValue("PASSWORD", SHOP_PASSWORD));
    }

    /**
     * Fields are typed in this order because each one enables the next; typing out of order would
     * hit a disabled field.
     */
    private static void fill(UpdePassWordActivity change, String old, String fresh) {
        type(change, R.id.password_history, old);
        type(change, R.id.password_new, fresh);
        type(change, R.id.password_new_en, fresh);
        click(change, R.id.button_comment);
    }

    /**
     * No one is signed in, so the request fails. The submit button stays disabled while the
     * request runs and is enabled again after the failure toast.
     */
    @Test
    public void feedbackNeedsTextAndReportsAFailedRequest() {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        click(feedback, R.id.comment_tijiao);
        assertEquals("请输入反馈信息!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edittext_feed_back, "没有登录");
        click(feedback, R.id.comment_tijiao);
        assertFalse(feedback.button.isEnabled());
        waitToast("请求失败");
        assertTrue(feedback.button.isEnabled());
        assertFalse(feedback.isFinishing());
    }

    /**
     * After back, the main looper is run for the whole countdown plus 500 ms of real time, long
     * enough for the countdown to fire had it not been stopped.
     */
    @Test
    public void splashBackStopsTheCountdown() throws Exception {
        WelcomeActivity splash = open(WelcomeActivity.class);
        waitFor("splash ad", () -> splash.adImageView.getTag() != null);
        splash.onBackPressed();
        long end = System.currentTimeMillis() + CountdownThread.SPLASH_MILLIS + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(started().isEmpty());
    }

    /**
     * The session is signed in first, then baseUrl is pointed at local port 1, where no server is
     * expected, so the logout request fails. Confirming the exit dialog shows a loading dialog,
     * which is not a CustomDialog; once it hides, the token must still be stored and the screen
     * still open.
     */
    @Test
    public void failedLogoutKeepsTheSession() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        SettingActivity settings = open(SettingActivity.class);
        ApiConstants.baseUrl = "http://127.0.0.1:1/api/";
        click(settings, R.id.exit_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading instanceof CustomDialog);
        waitFor("logout error", () -> !loading.isShowing());
        assertTrue(PreferenceUtil.containsKey("TOKEN"));
        assertFalse(settings.isFinishing());
        assertTrue(started().isEmpty());
    }
}
