/*
 * Builds a centered, translucent dialog from an inflated layout whose title, message and up to two
 * buttons are filled in by chained setters. Each button starts wired to cancel the dialog. A
 * caller's callback replaces that listener only if the button has already been looked up, so texts
 * must be set before listeners, and setButtons does them in that order. A lone left button gets
 * one background, which is switched to another when the right button is added.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;

public class CustomDialog extends Dialog {

	private LinearLayout buttonLayout;
	/**
	 * Each view is looked up from contentView the first time a setter needs it and stays null
	 * until then.
	 */
	private TextView leftButton, rightButton, titleView,messageView;
	private Context context;
	private View contentView;
	/**
	 * Shared listener that cancels the dialog; each button is given it when first looked up.
	 */
	private View.OnClickListener cancelListener;

	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.custom_dialogue_pop, null);
		buttonLayout = (LinearLayout) contentView.findViewById(R.id.custom_dialogue_pop_bt_whole);
		setContentView(contentView);
		// Touches outside do not close the dialog, but the back key still cancels it.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		cancelListener = new DialogCancelListener(this);

		contentView.setEnabled(false);
		contentView.setOnClickListener(new RootCancelListener(this));
	}

	public CustomDialog setDialogTitle(String title) {
		if (titleView == null) {
			titleView = (TextView) contentView.findViewById(R.id.custom_dialogue_pop_title);
		}
		titleView.setVisibility(View.VISIBLE);
		// Concatenating with an empty string turns a null title into the text "null" rather than
		// throwing.
		titleView.setText("" + title);

		return this;
	}

	public CustomDialog setMessage(String content) {
		if (messageView == null) {
			messageView = (TextView) contentView.findViewById(R.id.custom_dialogue_pop_content);
		}
		messageView.setText("" + content);

		return this;
	}

	public void setLeftButtonText(String leftText) {
		buttonLayout.setVisibility(View.VISIBLE);
		if (leftButton == null) {
			leftButton = (TextView) contentView.findViewById(R.id.custom_dialogue_pop_bt_1);
			leftButton.setBackgroundResource(R.drawable.bt_custom_dialog_pop_whole);
			leftButton.setOnClickListener(cancelListener);
		}

		leftButton.setText("" + leftText);
	}

	public void setLeftClickListener(DialogClickCallback listener) {
		// Returns early when the left button has not been looked up yet or no listener is given,
		// so the cancel listener stays in place.
		if (leftButton == null || listener == null){
			return;
		}
		leftButton.setOnClickListener(new FirstButtonListener(this, listener));
	}

	public void setClickListeners(DialogClickCallback firstListener, DialogClickCallback secondListener) {
		setLeftClickListener(firstListener);
		// Same rule for the right button: without a prior setButtonTexts call it is null and keeps
		// nothing but its text.
		if (rightButton == null || secondListener == null){
			return;
		}
		rightButton.setOnClickListener(new SecondButtonListener(this, secondListener));
	}

	public void setButtonTexts(String firstText, String secondText) {
		setLeftButtonText(firstText);
		// Only the first call looks up the right button, wires it to cancel, shows it and gives
		// both buttons their paired backgrounds; later calls change only the text.
		if (rightButton == null) {
			rightButton = (TextView) contentView.findViewById(R.id.custom_dialogue_pop_bt_2);
			rightButton.setOnClickListener(cancelListener);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.bt_custom_dialog_pop_right);
			leftButton.setBackgroundResource(R.drawable.bt_custom_dialog_pop_left);
		}
		rightButton.setText("" + secondText);
	}

	public void setButtons(String firstText, String secondText, DialogClickCallback firstListener,
			DialogClickCallback secondListener) {
		// Texts come first so both buttons exist before setClickListeners checks them for null.
		setButtonTexts(firstText, secondText);
		setClickListeners(firstListener, secondListener);
	}
}
