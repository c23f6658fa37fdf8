/*
 * Handles the album button in PhotoPickerActivity's popup. In multi-select mode it opens
 * PhotoSelectAPIActivity with the allowed count; otherwise it opens the system content picker for
 * images. Either way the popup then closes, and the result returns to onActivityResult as request
 * 5005 or 2002.
 */
package com.talratra.engine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.talratra.engine.AnimRes;
import com.talratra.engine.volley.photoaibum.PhotoSelectAPIActivity;

class AlbumClickListener implements View.OnClickListener {
    final PhotoPickerActivity activity;

    AlbumClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {

        // multiple and maxCount both come from showPopup, so showPopup(3) sends a "size" extra of
        // 3.
        if (activity.multiple) {
            Intent intent = new Intent(activity, PhotoSelectAPIActivity.class);
            intent.putExtra("size", activity.maxCount);
            activity.startActivityForResult(intent, 5005);
            activity.overridePendingTransition(AnimRes.activity_translate_in, AnimRes.activity_translate_out);
        } else {
            PhotoPickerActivity.pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            PhotoPickerActivity.pickIntent.setType("image/*");
            activity.startActivityForResult(PhotoPickerActivity.pickIntent, 2002);
        }
        activity.popupWindow.dismiss();
        activity.popupContent.clearAnimation();
    }
}
