/*
 * Downloads the calendar content zip from the first URL passed to execute into webframes.zip under
 * host.filesDir, with a non-cancelable horizontal progress dialog shown on the UI thread
 * meanwhile. The dialog lives in host.progressDialog: created in onPreExecute, fed percent values
 * from the download loop and dismissed at the end. On success host.unpackWebframes runs before
 * host.downloadJsonFiles; on failure host.showDownloadError is called.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * WebFrame-Download Thread
 *
 * lädt zip mit allen inhalten des kalenders aufs gerät
 */

class WebFrameDownloadTask extends AsyncTask<String, String, Boolean> {
    final AppDataManager host;

    WebFrameDownloadTask(AppDataManager dataManager) {
        host = dataManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        host.progressDialog = new ProgressDialog(AppDataManager.appContext);
        host.progressDialog.setMessage("Lade Inhalte herunter, bitte warten...");
        host.progressDialog.setCancelable(false);
        host.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        host.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        return download(urls);
    }

    protected Boolean download(String... urls) {
        URL url;
        URLConnection conn;
        int fileLength;
        InputStream input = null;
        OutputStream output = null;
        try {
            url = new URL(urls[0]);
            // The connection is cast to HttpsURLConnection, so a plain http URL throws a
            // ClassCastException, which the catch turns into false.
            conn = (HttpsURLConnection) url.openConnection();
            ServiceHandler.enableTls12((HttpsURLConnection) conn);

            // Used only as the denominator for the progress percentage; -1 or 0 when unknown.
            fileLength = conn.getContentLength();
            File zipz = new File(host.filesDir, "/webframes.zip");

            if (zipz.exists()) {
                zipz.delete();
            }

            input = new BufferedInputStream(conn.getInputStream());
            output = new FileOutputStream(host.filesDir + "/webframes.zip");

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;

                // The long multiplication avoids int overflow; e.g. 512,000 of 1,024,000 bytes
                // gives 51,200,000 / 1,024,000 = 50 percent.
                if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
                output.write(data, 0, count);

            }
        } catch (Exception e) {
            return false;
        }
        finally {
            // A failure while closing returns false from the finally block, which overrides the
            // earlier result.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(String... progress) {
        // The percent arrives as a string and is parsed back to an int for the dialog's 0 to 100
        // scale.
        host.progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishDownload(result);
    }

    protected void finishDownload(Boolean result) {
        if (host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
        }

        // Unpacking has to come before downloadJsonFiles, which is only reached after a complete
        // download.
        if (result) {
            host.unpackWebframes();
            host.downloadJsonFiles();
        } else {
            host.showDownloadError();
        }
    }


}
