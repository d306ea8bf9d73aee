/*
 * Sends each pending UploadData row to its endpoint by GET or POST and deletes only the rows whose
 * request succeeds, so failed rows stay queued for the next run. Afterwards it clears the caller's
 * timerStarted flag and schedules the same job ID again. This happens whether the device was
 * offline, the upload threw, or every row went through.
 */
package com.rallenex.sfa.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.annotation.Nullable;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.utils.JbScheduler;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.Utility;

// IntentService used below API 26 by both JbService and CountDownTimerService. It uploads the pending rows of
// UploadData and then reschedules the job.

public class UploadDataService extends IntentService {

    /**
     * Set in onCreate, before onHandleIntent can run, and used for the connectivity check and for
     * the database.
     */
    private Context mContext;
    public UploadDataService() {
        super("UploadDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogMgr.i("MCM-->-->UploadDataService: onCreate");
        mContext = this;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        LogMgr.i("UploadDataService-->onHandleIntent");

        if (intent != null) {
            // This is the caller's job ID, and a missing extra gives 0. It indexes
            // SFAApplication.timerStarted and is the ID rescheduled at the end.
            int MyID = intent.getIntExtra("JobId", 0);

            if(Utility.isInternetConnected(mContext)) {

                LogMgr.i("UploadDataService-->onHandleIntent-->Internet Connected");

                SqlHelper db = null;
                Cursor c = null;
                try {
                    db = new SqlHelper(mContext);
                    c = db.SqlQueryEx("Select * from UploadData");
                    String Method, url, data;
                    int ID;

                    if (c != null && c.moveToFirst()) {
                        do {
                            url = c.getString(c.getColumnIndex("ServerEndPointUrl"));
                            Method = c.getString(c.getColumnIndex("ServerMethod"));
                            data = c.getString(c.getColumnIndex("Data"));
                            ID = c.getInt(c.getColumnIndex("ID"));
                            LogMgr.i("UploadDataService-->onHandleIntent-->method-->" + Method);
                            // Methods are matched case-insensitively. A row with any other method
                            // is neither sent nor deleted, so it stays in the table.
                            if (Method.equalsIgnoreCase("GET")) {
                                if(Utility.httpGet(url, data)) {
                                    db.SqlInsertQry("delete from UploadData where ID="+ID);
                                    LogMgr.i("UploadDataService-->onHandleIntent-->delete from UploadData where ID="+ID);
                                }
                            } else if (Method.equalsIgnoreCase("POST")) {
                                // The POST body is the data, the marker þ99 and the row ID,
                                // wrapped in double quotes; data abc with ID 12 gives "abcþ9912".
                                String Post = "\"" + data + "þ99" + ID + "\"";
                                if(Utility.httpPost(url, Post)) {
                                    db.SqlInsertQry("delete from UploadData where ID="+ID);
                                    LogMgr.i("UploadDataService-->onHandleIntent-->delete from UploadData where ID="+ID);
                                }
                            }
                        } while (c.moveToNext());
                    }

                    // The flag is cleared on success, in the catch and in the offline branch, so
                    // the scheduler can set the next run.
                    SFAApplication.timerStarted[MyID] = false;
                } catch (Exception ex) {
                    LogMgr.e("UploadDataService-->onHandleIntent: " + ex.getMessage());
                    SFAApplication.timerStarted[MyID] = false;
                } finally {
                    // The cursor is closed before the helper that produced it.
                    if (c != null) {
                        c.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
            }
            else {
                LogMgr.i("UploadDataService-->onHandleIntent-->Internet not connected");
                SFAApplication.timerStarted[MyID] = false;
            }

            // Rescheduling follows every non-null intent, including offline ones, so uploads are
            // retried on the next cycle. A null intent neither uploads nor reschedules.
            if (Build.VERSION.SDK_INT >= 21) {
                LogMgr.i("UploadDataService-->Re Start JobSchedular");
                JbScheduler.ScheduleJob(this, MyID);
            } else {
                LogMgr.i("UploadDataService-->Re Start ScheduleJobForBelowToAPI21");
                JbScheduler.ScheduleJobForBelowToAPI21(this, MyID);
            }
        }
    }
}
