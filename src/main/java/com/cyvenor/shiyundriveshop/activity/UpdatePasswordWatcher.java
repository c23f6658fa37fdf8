/*
 * Watches the confirm-password field. It enables the submit button only when the typed text is at
 * least six characters long and equals the text in the new password field.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UpdatePasswordWatcher implements TextWatcher {
    final UpdePassWordActivity activity;

    UpdatePasswordWatcher(UpdePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Short input disables the button before any comparison, so "12345" never enables it, even
        // when both fields match.
        if (s.length() < 6) {
            activity.submitButton.setEnabled(false);
            return;
        }
        String newPassword = activity.newPasswordEdit.getText().toString();
        // The comparison is exact and case-sensitive, so "abcdef" does not match "Abcdef".
        if (newPassword.equals(s.toString())) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }
}
