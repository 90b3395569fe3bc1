/*
 * Downloads and decodes one image off the main thread for MainActivity.showMedia and puts it into
 * pictureView, or hides the overlay when nothing could be loaded.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    final MainActivity activity;

    ImageLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Bitmap downloadImage(String... params) {
        Bitmap mIcon = null;
        try {
            // Only params[0] is used. Any IOException, including a malformed URL, is swallowed and
            // leaves the result null.
            URL url = new URL(params[0]);
            InputStream content = (InputStream) url.getContent();
            // decodeStream also returns null for data it cannot decode, and showImage treats that
            // the same as a failed download.
            mIcon = BitmapFactory.decodeStream(content);
            content.close();

        } catch (IOException ignored) {
        }
        return mIcon;
    }

    protected void showImage(Bitmap background) {
        if (background != null) {
            activity.pictureView.setImageBitmap(background);
        } else {
            activity.overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showImage(result);
    }
}
