/*
 * Stand-in for the support library's notification manager, under the shrunk name that the app
 * calls: hands on to android.app.NotificationManager.
 */
package android.support.v4.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class ci {
    final NotificationManager manager;

    ci(NotificationManager manager) {
        this.manager = manager;
    }

    public static ci a(Context context) {
        return new ci((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
