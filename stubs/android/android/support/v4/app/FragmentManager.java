/*
 * Stand-in for the support library's fragment manager: hands on to android.app.FragmentManager.
 */
package android.support.v4.app;

import android.support.v4.a.ae;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public ae a() {
        return new ae(manager.beginTransaction());
    }

    public ae beginTransaction() {
        return a();
    }

    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public Fragment findFragmentByTag(String tag) {
        return a(tag);
    }
}
