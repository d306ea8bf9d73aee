/*
 * Downloads a spreadsheet from a fixed address into a "files" folder under the app cache directory
 * as soon as an instance is constructed. The constructor starts an AsyncTask: doInBackground
 * performs an HTTP GET and streams the body into the file, setting outputFile to null on any
 * exception. onPostExecute runs afterwards on the main thread and reads outputFile to log success
 * or failure. Its failure branch schedules a delayed log line.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadChatbotTask {
    private Context context;
    /**
     * downloadFileName starts empty and is set in the constructor before execute(), so the
     * background thread always sees the final name.
     */
    private String downloadUrl = "https://marscdn.company.example/MConnect/Chatlist.xls", downloadFileName = "";

    public DownloadChatbotTask(Context context) {
        LogMgr.i("DownloadChatbotTask-->DownloadChatbotTask-->");
        this.context = context;
        downloadFileName = "chatList.xls";
        LogMgr.i("DownloadChatbotTask-->DownloadChatbotTask-->downloadFileName-->" + (downloadFileName));
        // AsyncTask.execute must be called on the main thread, so constructing this class must
        // happen there too. The task object is not kept, so nothing can cancel it.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to onPostExecute.
         */
        File apkStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogMgr.i("DownloadingTask-->onPreExecute-->");
        }

        @Override
        protected void onPostExecute(Void result) {
            LogMgr.i("DownloadingTask-->onPostExecute-->");
            try {
                // Non-null only if doInBackground reached its end without an exception. A non-OK
                // status is only logged, so the result depends on whether reading the body throws.
                if (outputFile != null) {
                    LogMgr.i("DownloadingTask-->onPostExecute-->Download Completed");
                } else {
                    LogMgr.i("DownloadingTask-->onPostExecute-->Download Failed");
                    // A Handler built with no arguments uses the current thread's looper, which
                    // here is the main thread. After 3000 ms the Runnable only writes a log line.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            LogMgr.i("DownloadingTask-->onPostExecute-->Download Failed .Retry again after 3 seconds");
                        }
                    }, 3000);
                }
            } catch (Exception e) {
                LogMgr.i("DownloadingTask-->onPostExecute-->Exception-->Download Failed");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 3000);
                LogMgr.i("DownloadingTask-->onPostExecute-->Exception-->Download Failed with Exception - " + e.getMessage());
            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection c = null;
            try {
                URL url = new URL(downloadUrl);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // Execution continues after a non-OK status instead of returning, so the file is
                // still created and the body read is attempted.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogMgr.i("DownloadingTask-->doInBackground-->Server returned HTTP--> " + c.getResponseCode() + "-->response message--> " + c.getResponseMessage());
                }
                // The folder is built inside the cache directory, not external storage.
                String PATH = context.getCacheDir().getPath() + File.separator + "files";
                apkStorage = new File(PATH);
                if (!apkStorage.exists()) {
                    // mkdir creates only the last path level, which works because the cache
                    // directory itself already exists. Its boolean result is not checked.
                    apkStorage.mkdir();
                    LogMgr.i("DownloadingTask-->doInBackground-->Directory Created.");
                }
                outputFile = new File(apkStorage, downloadFileName);
                // FileOutputStream creates or truncates the file anyway, so this check mainly
                // decides whether "File Created" is logged.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    LogMgr.i("DownloadingTask-->doInBackground-->File Created.");
                }
                // The nested finally blocks close both streams even when getInputStream or read
                // throws. In that case the catch clears outputFile, but an empty or partial file
                // can remain on disk.
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    InputStream is = c.getInputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        // read returns -1 at end of stream, and only len1 bytes are written
                        // because the last chunk can be short. For example, a 2500-byte body is
                        // written as 1024, 1024 and 452 bytes.
                        while ((len1 = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len1);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // Clearing the reference is the only signal of failure that onPostExecute
                // receives.
                outputFile = null;
                LogMgr.i("DownloadingTask-->doInBackground-->Exception-->" + e.getMessage());
            } finally {
                // Releases the connection whether the download succeeded or threw. The check
                // guards against a failure before openConnection returned.
                if (c != null) {
                    c.disconnect();
                }
            }
            return null;
        }
    }
}
