/*
 * Click handler for the login button in MenuFragment's footer. It starts LoginActivity through the
 * fragment, using the hosting activity as the intent's context.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    LoginClickListener(MenuFragment menufragment) {
        super();
        fragment = menufragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent (fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(i);
    }
}
