/*
 * Enables or disables UpdePassWordActivity's confirm field as the new password is typed, the
 * second step after OldPasswordWatcher unlocks the new-password field.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The confirm field opens once the new password has at least 6 characters.
 */
class NewPasswordWatcher implements TextWatcher {
    final UpdePassWordActivity activity;

    NewPasswordWatcher(UpdePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so deleting back to 5 characters disables the confirm field
        // again.
        activity.confirmPasswordEdit.setEnabled(s.length() >= 6);
    }
}
