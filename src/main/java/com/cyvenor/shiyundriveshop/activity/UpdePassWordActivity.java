/*
 * Lets the user change their password. initViews finds the views, disables the new, confirm and
 * submit controls, and then initActivity attaches a watcher to each field. Pressing submit runs
 * validateInput, and if it passes, submitPassword posts the old and new passwords with the stored
 * user id to user/request_resetPwd. UpdatePasswordCallback handles the reply, and the title bar's
 * back item closes the screen.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:修改密码
 */
public class UpdePassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    /**
     * Package-private so the watchers in this package can read these fields and toggle the button.
     */
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    Button submitButton;

    private void initActivity() {
        // Must run after initViews has assigned the fields, otherwise adding the listeners would
        // dereference null.
        oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new UpdatePasswordWatcher(this));
    }

    private void submitPassword() {
        JSONObject params = new JSONObject();
        try {
            JSONObject jo = new JSONObject();
            jo.put("oldpassword", oldPasswordEdit.getText().toString());
            jo.put("newpassword", newPasswordEdit.getText().toString());
            jo.put("type", "1");
            // The user id comes from preferences and defaults to an empty string when none is
            // stored.
            jo.put("userid", "" + PreferenceUtil.getValue("USERID", ""));
            // validatecode and username are sent empty, and type "1" and usertype "2" are fixed
            // values.
            jo.put("validatecode", "");
            jo.put("username", "");
            params.put("main", jo);
            params.put("usertype", "2");
            // The loading view appears only once the parameters are built, so the JSON error path
            // returns with no loading view to hide.
            showLoading("提交数据中...");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("输入有误，请重新输入!");
            return;
        }
        new ApiRequest().requestWithParams("user/request_resetPwd", params, new UpdatePasswordCallback(this));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: old password present, new
     * password present, new password different from the old one, then confirmation equal to the
     * new password.
     */
    private boolean validateInput() {
        String oldPassword = oldPasswordEdit.getText().toString();
        if (StringUtil.isEmpty(oldPassword)) {
            ToastUtil.show("原密码不能为空！");
            return false;
        }
        String newPassword = newPasswordEdit.getText().toString();
        if (StringUtil.isEmpty(newPassword)) {
            ToastUtil.show("新密码不能为空！");
            return false;
        }
        if (newPassword.equals(oldPassword)) {
            ToastUtil.show("新密码与原密码一致！");
            return false;
        }

        if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.show("两次输入的密码不一致！");
            return false;

        }
        return true;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_updatepassword);
        titleBar = (WXTitle) findViewById(R.id.weschool_title_uppassword);
        titleBar.setTitleText("修改密码");
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        oldPasswordEdit = (EditText) findViewById(R.id.password_history);
        newPasswordEdit = (EditText) findViewById(R.id.password_new);
        // The new and confirm fields start disabled.
        newPasswordEdit.setEnabled(false);
        confirmPasswordEdit = (EditText) findViewById(R.id.password_new_en);
        confirmPasswordEdit.setEnabled(false);
        submitButton = (Button) findViewById(R.id.button_comment);
        submitButton.setOnClickListener(this);
        // Submit starts disabled, and UpdatePasswordWatcher enables it once the confirmation is
        // long enough and matches.
        submitButton.setEnabled(false);
        initActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_comment:
                // validateInput repeats the match check the watcher makes, and it also rejects a
                // new password that equals the old one.
                if (validateInput()) {
                    submitPassword();
                }
                break;
            case R.id.titlebar_lift:
                finish();
                break;
            default:
                break;
        }
    }
}
