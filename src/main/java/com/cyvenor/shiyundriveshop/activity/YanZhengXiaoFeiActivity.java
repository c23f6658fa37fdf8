/*
 * Collects a feedback text and a phone number and posts them as suggest and phone to
 * user/add_suggest, with YanZhengXiaoFeiCallback handling the reply. initViews wires the title
 * bar's back item and the submit button to onClick, which either submits or finishes the screen.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:意见反馈
 */
public class YanZhengXiaoFeiActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackEdit;
    /**
     * Package-private, unlike the two edit fields, so other classes in this package can reach it.
     */
    Button submitButton;
    private EditText phoneEdit;

    /**
     * Feedback text is required, while the phone number is sent even when empty.
     */
    private void submit() {
        String feedback = feedbackEdit.getText().toString();
        if (StringUtil.isEmpty(feedback)) {
            ToastUtil.show("请输入反馈信息!");
            return;
        }
        String phone = phoneEdit.getText().toString();
        JSONObject params = new JSONObject();
        try {
            JSONObject jo = new JSONObject();
            jo.put("suggest", feedback);
            jo.put("phone", phone);
            params.put("main", jo);
            // The loading view and the disabled button are set only after the JSON is built, so
            // both early returns leave the button enabled.
            showLoading("正在提交...");
            // Disabling the button stops a second submit while the request is pending. This method
            // never re-enables it.
            submitButton.setEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("输入有误，请重新输入!");
            return;
        }
        new ApiRequest().requestWithParams("user/add_suggest", params, new YanZhengXiaoFeiCallback(this));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_feedback);
        titleBar = (WXTitle) findViewById(R.id.weschool_title_feed_back);
        titleBar.setTitleText("验证消费");
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        feedbackEdit = (EditText) findViewById(R.id.edittext_feed_back);
        submitButton = (Button) findViewById(R.id.comment_tijiao);
        phoneEdit = (EditText) findViewById(R.id.edit_input_phone);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.comment_tijiao:
                submit();
                break;
            // Finishes the screen with no confirmation, even if a feedback text has been typed.
            case R.id.titlebar_lift:
                finish();
                break;
        }
    }
}
