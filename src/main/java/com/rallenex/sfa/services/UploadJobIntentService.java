/*
 * Performs the same upload pass as UploadDataService, but as JobIntentService work. Each
 * UploadData row is sent by GET or POST and removed only when its request succeeds. The job's
 * timerStarted flag is then cleared and the job is scheduled again.
 */
package com.rallenex.sfa.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.utils.JbScheduler;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.Utility;

// JobIntentService used on API 26 and above. It uploads the pending rows of UploadData and then reschedules the job.

public class UploadJobIntentService extends JobIntentService {

    /**
     * Assigned in onCreate, which runs before onHandleWork.
     */
    Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        LogMgr.i("MCM-->-->UploadJobIntentService: onCreate");
        mContext = this;
    }

    /**
     * Every enqueue uses the fixed job ID 7654, so all work for this service shares one job and is
     * handled one item at a time on a background thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadJobIntentService.class, 7654, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        LogMgr.i("UploadJobIntentService-->onHandleWork");

        if (intent != null) {
            // This is the caller's job ID, 0 if absent. It indexes timerStarted and is the ID
            // scheduled again below.
            int MyID = intent.getIntExtra("JobId", 0);

            if(Utility.isInternetConnected(mContext)) {

                LogMgr.i("UploadJobIntentService-->onHandleWork-->Internet Connected");

                SqlHelper db = null;
                Cursor c = null;
                try {
                    db = new SqlHelper(mContext);
                    c = db.SqlQueryEx("Select * from UploadData");
                    String Method, url, data;
                    int ID;

                    // An empty table or a null cursor skips the loop, but the flag is still
                    // cleared and the job rescheduled.
                    if (c != null && c.moveToFirst()) {
                        do {
                            url = c.getString(c.getColumnIndex("ServerEndPointUrl"));
                            Method = c.getString(c.getColumnIndex("ServerMethod"));
                            data = c.getString(c.getColumnIndex("Data"));
                            ID = c.getInt(c.getColumnIndex("ID"));
                            LogMgr.i("UploadJobIntentService-->onHandleWork-->method-->" + Method);
                            // Only GET and POST, in any letter case, are sent, and a row is
                            // deleted by its ID only after a successful request.
                            if (Method.equalsIgnoreCase("GET")) {
                                if(Utility.httpGet(url, data)) {
                                    db.SqlInsertQry("delete from UploadData where ID="+ID);
                                    LogMgr.i("UploadJobIntentService-->onHandleWork-->delete from UploadData where ID="+ID);
                                }
                            } else if (Method.equalsIgnoreCase("POST")) {
                                // The body wraps the data, the þ99 marker and the row ID in
                                // quotes; data x with ID 7 produces "xþ997".
                                String Post = "\"" + data + "þ99" + ID + "\"";
                                if(Utility.httpPost(url, Post)) {
                                    db.SqlInsertQry("delete from UploadData where ID="+ID);
                                    LogMgr.i("UploadJobIntentService-->onHandleWork-->delete from UploadData where ID="+ID);
                                }
                            }
                        } while (c.moveToNext());
                    }
                    // The flag is cleared on every outcome, including the catch and the offline
                    // branch, before JbScheduler sets the next run.
                    SFAApplication.timerStarted[MyID] = false;
                } catch (Exception ex) {
                    LogMgr.e("UploadJobIntentService-->onHandleWork: " + ex.getMessage());
                    SFAApplication.timerStarted[MyID] = false;
                } finally {
                    if (c != null) c.close();
                    if (db != null) db.close();
                }
            }
            else {
                LogMgr.i("UploadJobIntentService-->onHandleWork-->Internet not connected");
                SFAApplication.timerStarted[MyID] = false;
            }

            // The next run is scheduled even when offline, so a lost connection only delays the
            // upload by one cycle.
            if (Build.VERSION.SDK_INT >= 21) {
                LogMgr.i("UploadJobIntentService-->Re Start JobSchedular");
                JbScheduler.ScheduleJob(this, MyID);
            } else {
                LogMgr.i("UploadJobIntentService-->Re Start ScheduleJobForBelowToAPI21");
                JbScheduler.ScheduleJobForBelowToAPI21(this, MyID);
            }
        }
    }
}
