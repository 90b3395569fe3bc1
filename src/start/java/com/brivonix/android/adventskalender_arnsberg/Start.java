/*
 * The start: the host's part. With the stand-in server running, it launches the app's
 * MainActivity under Robolectric, lets its background tasks finish and prints what the main screen
 * shows. Run: mvn -q test -Dtest=Start
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Because Start extends AppTestBase, freshProcess has already reset the app's statics and started
 * a new StandInServer before run begins. startMain then returns only after every queued task has
 * finished, so everything printed below reflects a settled screen.
 */
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity activity = startMain();
        System.out.println("Title:  " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Menu:   " + menuEntries(activity));
        Button footer = (Button) activity.findViewById(R.id.btn_register);
        // The footer is the register button, and its text is printed only while it is visible;
        // AccountTest shows that it goes GONE once a session is logged in.
        System.out.println("Footer: " + (footer.getVisibility() == View.VISIBLE ? footer.getText() : "(hidden)"));
        // The countdown digits and the date are read only while dayFrame is visible, because the
        // panel is hidden after the countdown and also when the app data could not be loaded.
        if (activity.dayFrame.getVisibility() == View.VISIBLE) {
            System.out.println("Panel:  countdown " + text(activity, R.id.first) + text(activity, R.id.second)
                    + " days, " + text(activity, R.id.txt_date));
        }
        System.out.println("Panel:  contest " + visible(activity.contestFrame) + ", events " + visible(activity.eventFrame)
                + ", greeting overlay " + visible(activity.overlay));
        // Every dialog shown so far is walked, and closed dialogs are skipped. Dialogs for which
        // message returns null are skipped too, because they are not support AlertDialogs, for
        // example a ProgressDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && message(dialog) != null) {
                System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + " - "
                        + message(dialog));
            }
        }
        File files = activity.getFilesDir();
        // Files.walk also yields the directories and throws if webframes does not exist.
        // Try-with-resources closes the stream, and sorting keeps the listing order the same from
        // run to run.
        try (Stream<java.nio.file.Path> paths = Files.walk(new File(files, "webframes").toPath())) {
            paths.filter(Files::isRegularFile).sorted()
                    .forEach(p -> System.out.println("File:   " + files.toPath().relativize(p)));
        }
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String visible(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
