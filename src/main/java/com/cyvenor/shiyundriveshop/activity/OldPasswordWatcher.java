/*
 * Gates the new-password field of UpdePassWordActivity on the length of the old password; only
 * afterTextChanged does any work.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The new-password field opens once the old password has at least 6 characters, the shortest
 * password the app accepts.
 */
class OldPasswordWatcher implements TextWatcher {
    final UpdePassWordActivity activity;

    OldPasswordWatcher(UpdePassWordActivity activity) {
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
        // Rechecked on every edit: a sixth character enables the field, and deleting one disables
        // it again while its text stays.
        activity.newPasswordEdit.setEnabled(s.length() >= 6);
    }
}
