/*
 * Downloads JSON from url in the background and saves it under host.filesDir as a JavaScript
 * assignment: a file whose name contains "app" holds "var appData =" plus the JSON, any other file
 * "var myjsonstuff =" plus the JSON. A null response or one whose first character is "<" is
 * rejected and only logged. After the first "app" sync of the process the file is read back and
 * the days flagged as contest days go to MainActivity.setContestDates. Nothing is reported to the
 * UI, since onSyncResult is empty.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDataSyncTask extends AsyncTask<Void, Void, Void> {
    final AppDataManager host;

    String url, fileName;

    public WebDataSyncTask(AppDataManager dataManager, String url, String filename) {
        this.host = dataManager;
        this.url = url;
        this.fileName = filename;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return writeWebData(params);
    }

    protected Void writeWebData(Void... params) {
        ServiceHandler sh = new ServiceHandler();
        String jsonStr = sh.makeRequest(url, ServiceHandler.GET);

        String firstChar = null;
        if (jsonStr != null) {
            try {
                // An empty response makes substring throw; the exception is caught and firstChar
                // stays null, so it is treated like a failed download.
                firstChar = jsonStr.substring(0, 1);
            }catch (Exception ignored){

            }
        }
        if (jsonStr != null && firstChar != null && !firstChar.equals("<")) {
                try {
                    File file = new File(host.filesDir, fileName);
                    // Creates any missing parent directories, needed when fileName contains a
                    // subdirectory.
                    file.getParentFile().mkdirs();
                    Log.v("CREATION", "Filecreated:" + file.createNewFile());

                    if (file.exists()) {
                        // FileWriter without an append flag replaces the previous content on each
                        // sync.
                        FileWriter writer = new FileWriter(host.filesDir + fileName);
                        if (fileName.contains("app")) { //INHALTE
                            writer.write("var appData =" + jsonStr.toString());
                        } else { //TÜRCHEN
                            writer.write("var myjsonstuff =" + jsonStr.toString());
                        }
                        writer.close();
                        Log.v("FILESIZE", "filesize is of " + file + " is " + file.length());

                        // Contest days are parsed only once per process, on the first "app" sync,
                        // while MainActivity.contestDates is still null.
                        if (fileName.contains("app") && MainActivity.contestDates == null) {
                            BufferedReader br = new BufferedReader(new FileReader(host.filesDir + fileName));
                            String line;
                            String whole = "";
                            // readLine drops the line breaks, so a multi-line file is joined into
                            // one string.
                            while ((line = br.readLine()) != null) {
                                whole += line;
                            }
                            // 13 is the length of the "var appData =" prefix written above,
                            // leaving only the JSON text.
                            whole = whole.substring(13);
                            br.close();
                            /**
                             * an dieser stelle überprüfen wir ob es sich um einen wettbewerbstag handelt
                             *
                             */
                            try {
                                JSONObject strainer = new JSONObject(whole);
                                JSONArray days = strainer.getJSONArray("days");
                                ArrayList<Long> daylist = new ArrayList<>();
                                for (int i = 0; i < days.length(); i++) {
                                    JSONObject day = days.getJSONObject(i);
                                    // A day without a boolean contest value throws, the whole list
                                    // is dropped and contestDates stays null, so the next "app"
                                    // sync tries again.
                                    boolean isData = day.getBoolean("contest");
                                    if (isData) {
                                        daylist.add(day.getLong("day"));
                                    }
                                }
                                MainActivity.setContestDates(daylist);
                            } catch (JSONException ee) {
                            }
                        }
                    }
                }catch (IOException ex) {
                }
        } else {
            Log.e("ServiceHandler", "Couldn't get any webview-data from the url");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSyncResult(result);
    }

    protected void onSyncResult(Void result){

    }
}
