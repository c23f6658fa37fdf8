/*
 * Builds the dialog's window once in the constructor and ties the spinner to the dialog's
 * visibility: onStart restarts the progress_round animation each time the dialog is shown, and
 * onStop clears it so nothing keeps animating while hidden.
 */
package com.talratra.engine.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talratra.engine.AnimRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;

/**
 * A spinning image and an optional message in a borderless, untitled window. The back key closes
 * it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    private final ImageView spinner;
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.custom_progressdialog);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        spinner = (ImageView) findViewById(ViewIds.loadingImageView);
        message = (TextView) findViewById(ViewIds.id_tv_loadingmsg);
    }

    /** Shows text under the spinner; an empty text hides the message line. */
    public void setMessage(String text) {
        message.setText(text);
        // Null and "" both hide the line; text made only of whitespace still shows it.
        message.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spinner.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.progress_round));
    }

    @Override
    protected void onStop() {
        spinner.clearAnimation();
        super.onStop();
    }
}
