/*
 * Stand-in for the support library's FragmentTransaction: hands on to
 * android.app.FragmentTransaction, under the shrunk names and the real ones that the app calls.
 */
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** replace */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** remove */
    public FragmentTransaction a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        return a(name);
    }

    public FragmentTransaction a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return a(enter, exit, popEnter, popExit);
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
