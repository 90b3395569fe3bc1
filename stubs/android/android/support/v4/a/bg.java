/*
 * Stand-in for the support library's notification builder, under the shrunk name that the app
 * calls: hands on to android.app.Notification.Builder.
 */
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class bg {
    final Notification.Builder builder;

    public bg(Context context) {
        builder = new Notification.Builder(context);
    }

    public bg b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public bg a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public bg a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public bg a(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    public bg c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public bg a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public bg b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public bg a(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
