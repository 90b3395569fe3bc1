/*
 * Stand-in for the support library's Fragment: an android.app.Fragment with the shrunk member
 * names that the app calls. onActivityCreated calls d(Bundle), onResume k() and onPause n().
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    public Activity c() {
        return getActivity();
    }

    public Resources d() {
        return getResources();
    }

    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void b(Bundle args) {
        setArguments(args);
    }

    public Bundle b() {
        return getArguments();
    }

    public void d(Bundle savedInstanceState) {
    }

    public void k() {
    }

    public void n() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        k();
    }

    @Override
    public void onPause() {
        super.onPause();
        n();
    }
}
