/*
 * A general single-field text editor, set up from intent extras. EDITTITLE sets the title and
 * EDITDEFULT the starting text. EDITLENGTH sets the length limit and visible lines. INPUTTYPE
 * picks decimal, limited, default or a raw Android input type, and UPDATETYPE picks the check made
 * on confirm. DecimalInputWatcher enables confirm once text is typed; ShowKeyboardTask opens the
 * keyboard shortly after setup. Confirm returns the text under "RESULT_OK" with result code 123.
 */
package com.talratra.engine.viewdao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import java.util.Timer;

/**
 * 公用的编辑框
 */
@SuppressLint("ResourceAsColor")
public class UpdateTextActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These three fields are package-visible because DecimalInputWatcher and ShowKeyboardTask read
	 * them.
	 */
	int updateType;
	EditText editText;
	int inputType;
	private Intent mintent;
	private boolean edited = false;
	private String enteredText = "";

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews() {
		setContentView(LayoutIds.activity_updatetext);

		titleBar = (WXTitle) findViewById(ViewIds.title_top_view);
		titleBar.getItemView(5).setText("确定");
		titleBar.setItemImage(1, DrawableRes.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5, 18.0F);
		titleBar.getItemView(5).setOnClickListener(this);
		// Confirm starts disabled, and only DecimalInputWatcher turns it on.
		titleBar.getItemView(5).setEnabled(false);
		titleBar.getItemView(5).setBackgroundResource(DrawableRes.rounded_white_bg_baise);
		titleBar.getItemView(5).setPadding(10, 10, 10, 10);

		editText = (EditText) findViewById(ViewIds.edittext_updateinput);
		updateType = this.getIntent().getIntExtra("UPDATETYPE", 0);

		titleBar.setTitleText(this.getIntent().getStringExtra("EDITTITLE")); // 标题
		editText.setHint("请输入...");
		editText.setText(this.getIntent().getStringExtra("EDITDEFULT"));
		int lengthCount = getIntent().getIntExtra("EDITLENGTH", Integer.MAX_VALUE);
		// One line per 50 allowed characters; for example, an EDITLENGTH of 120 gives 3 lines.
		// Without EDITLENGTH there is no limit, and the field's height follows its text.
		if (lengthCount != Integer.MAX_VALUE) {
			editText.setLines(lengthCount / 50 + 1); // 行数，50字为1行
		}
		// With no EDITLENGTH, the filter's limit is Integer.MAX_VALUE, so length is not limited.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lengthCount) });
		inputType = getIntent().getIntExtra("INPUTTYPE", 0);
		if (inputType == -99)
		{
			editText.setKeyListener(new DigitsKeyListener(false, true));
			editText.setKeyListener(new DecimalKeyListener(this));
			// This replaces the EDITLENGTH filter, so decimal input is capped at 15 characters
			// whatever EDITLENGTH says.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		} else if (inputType == -9) {
			editText.setKeyListener(new LimitedKeyListener(this));
		} else if (inputType == 1) {

		} else {
			editText.setInputType(inputType);
		}
		editText.addTextChangedListener(new DecimalInputWatcher(this));
		updateType = getIntent().getIntExtra("UPDATETYPE", 0);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The keyboard request is delayed 500 ms, after focus has been requested above.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 500);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.titlebar_lift) {
			finish();
		} else if (v.getId() == ViewIds.titlebar_right) {
			enteredText = editText.getText().toString();
			// Update type 18 accepts only exactly six characters. Any other length shows a toast
			// and the screen stays open.
			if (updateType == 18 && enteredText.length() != 6) {
				ToastUtil.show("请输入六位车牌号码！");
			} else {
				mintent = new Intent();
				mintent.putExtra("RESULT_OK", enteredText); // 返回值
				this.setResult(123, mintent);
				this.finish();
			}
		}
	}
}
