/*
 * Forwards a click to onSubmit of the ChangePasswordActivity given at construction, keeping all
 * submit logic in that activity.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSubmit();
    }
}
