/*
 * Hosts the main menu list, with a non-selectable header and a footer login button. Menu entries
 * come either from MenuLoadTask or from the "PREF_MENU_ITEMS" preferences, which act as a cache
 * holding array_size, array_0 to array_n-1, request_time and menu_loaded. loadMenu chooses the
 * source. MenuLoadTask fills menuEntries and the contest and greeting indices and flags, then
 * installs the adapter and the click listener. prefs and menuList must be assigned in onCreateView
 * before loadMenu runs, because both branches rely on them.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenuFragment extends Fragment {
    int contestIndex;
    int greetingIndex;
    /**
     * Static, so it survives fragment re-creation for the whole process: only the first loadMenu
     * in a process forces a download.
     */
    private static boolean NEW_SESSION = true;
    SharedPreferences prefs;
    static String menu_link;
    public File filesDir;
    String[] menuItems;
    ListView menuList;
    final List menuEntries = new ArrayList();
    Boolean contestUpcoming = false;
    Boolean greetingUpcoming = false;
    public MenuFragment() {
    }

    public void loadMenu() {
        // In this branch nothing is shown until MenuLoadTask's onPostExecute installs the adapter.
        if (NEW_SESSION) {
            //load menu from JSON
            menuItems = null;
            new MenuLoadTask(this).execute();
            NEW_SESSION = false;
            Log.v("MenuHandling", "NEW_SESSION is true, get Items from JSON");
        } else {
            long last_request_time = prefs.getLong("request_time", 0);
            // The limit is 86,400,000 ms. request_time is written only after a successful
            // download, so a failed one leaves the old time and the next call tries again.
            if ((System.currentTimeMillis() - last_request_time) > (1000 * 60 * 60 * 24)) {
                //more than 24 hours have passed, load menu from JSON
                new MenuLoadTask(this).execute();
                Log.v("MenuHandling", "more than 24h has passed, get Items from JSON");
            } else {
                //load menu from preferences
                int size = prefs.getInt("array_size", 0);
                menuItems = new String[size];
                // A missing key yields null at that index, and array_size bounds the read, so keys
                // left over from a longer earlier list are never read.
                for (int i = 0; i < size; i++)
                    menuItems[i] = prefs.getString("array_" + i, null);
                MenuAdapter adapter = new MenuAdapter(MenuFragment.this, menuItems);
                menuList.setAdapter(adapter);
                setItemClickListener();
                Log.v("MenuHandling", "NEW_SESSION is false, get items from file");
            }
        }
    }

    public void setItemClickListener() {
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
    }

    /**
     * menu_link is static and set by MenuLoadTask when the JSON holds a link. While it is null,
     * clicking the link entry does nothing.
     */
    public void openLink() {
        if (menu_link != null) {
            Uri uri = Uri.parse(menu_link);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void showDownloadError() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(R.string.loginfail_title);
        dialog.setMessage(getString(R.string.download_error));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok), new DismissClickListener(this));
        dialog.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);
        Activity activity = getActivity();
        filesDir = activity.getFilesDir();
            menuList = (ListView) rootView.findViewById(R.id.menulist);

        // The header is added as not selectable, so it never fires item clicks. It still occupies
        // list position 0, which is why MenuItemClickListener subtracts one.
        View header = inflater.inflate(R.layout.header, menuList, false);
        menuList.addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.footer, menuList, false);
        menuList.addFooterView(footer);

        // This must be the same file name that MenuLoadTask writes to.
        prefs = activity.getSharedPreferences("PREF_MENU_ITEMS", Context.MODE_PRIVATE);

            Button btn = (Button) footer.findViewById(R.id.btn_register);
        // If no session can be restored, the footer button becomes a login button; otherwise it is
        // hidden. MainActivity.loggedIn mirrors the outcome.
        if (!MainActivity.authManager.restoreSession()) {
            MainActivity.loggedIn = false;
            btn.setText(getString(R.string.login));
            btn.setOnClickListener(new LoginClickListener(this));
        } else {
            btn.setVisibility(View.GONE);
            MainActivity.loggedIn = true;
        }
        loadMenu();


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        // loadMenu runs on every resume, reading the cache or downloading again after 24 hours.
        loadMenu();
        getActivity().setTitle("Adventskalender");

        MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.website_url));
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        int lastDay = prefs.getInt("menu_loaded", 0);
        // Only the day of the month is compared. For example, a stored 4 against today's 5 starts
        // an extra download and stores 5. The stored value is updated as soon as the task starts,
        // whether or not the download succeeds.
        if (day != lastDay) {
            new MenuLoadTask(this).execute();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("menu_loaded", day);
            editor.apply();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
