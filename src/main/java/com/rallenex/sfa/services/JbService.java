/*
 * Runs a scheduled job whose extras give a service name, a repeat value and an ID. For
 * DeleteRetailers it clears the Retailers table and schedules the same job ID again at once. For
 * any other name it hands a location or data upload to a worker service and returns. The upload
 * workers do the rescheduling themselves, so the job ends as soon as the work is handed off.
 */
package com.rallenex.sfa.services;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.utils.JbScheduler;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;

public class JbService extends JobService {

    /**
     * These hold the values of the last job started on this instance, so onStopJob can log them.
     */
    int MyRep, MyID;
    String MySrvName;
    Context context;

    @Override
    public boolean onStartJob(JobParameters params) {
        try {

            // The application context is used for the database and for the worker intents.
            context = getApplicationContext();

            // The name is read without a default, so a missing SrvName leaves it null and the
            // equals call below throws into the catch.
            PersistableBundle bundle = params.getExtras();
            MySrvName = bundle.getString("SrvName");
            MyRep = bundle.getInt("Rep");
            MyID = bundle.getInt("ID");

            LogMgr.i("JbService-->onStartJob:" + MyID + " TimerImplementation.sheduleTasks(" + MySrvName + ", " + MyID + ", " + MyRep + ")");

            if (MySrvName.equals("DeleteRetailers")) {
                LogMgr.i("JbService-->onStartJob-->Inside DELETE_RETAILERS");
                SqlHelper db = new SqlHelper(context);
                db.SqlInsertQry("delete from Retailers");
                LogMgr.i("JbService-->onStartJob-->delete from Retailers");
                db.close();

                // Only this branch reschedules the job here. The upload data services reschedule
                // after they finish. The running job still counts as pending until this method
                // returns, so it is dropped and its flag cleared for ScheduleJob to set the next run.
                SFAApplication.timerStarted[MyID] = false;
                ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(MyID);
                // The JbScheduler method is chosen by API level.
                if(Build.VERSION.SDK_INT >= 21) {
                    LogMgr.i("JbService-->Re Start JobSchedular");
                    JbScheduler.ScheduleJob(this, MyID);
                }
                else {
                    LogMgr.i("JbService-->Re Start ScheduleJobForBelowToAPI21");
                    JbScheduler.ScheduleJobForBelowToAPI21(this,MyID);
                }
            } else if (MySrvName.equals("LocationUpdate")) {
                // API 26 and above enqueues through JobIntentService, and older levels start the
                // plain service. In both cases JobId carries this job's ID, so the worker can
                // clear its flag and reschedule the job.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(context, UploadLocationJobIntentService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    UploadLocationJobIntentService.enqueueWork(context, serviceIntent);
                }
                else {
                    Intent serviceIntent = new Intent(context, UploadLocationService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    startService(serviceIntent);
                }
            }
            else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(context, UploadJobIntentService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    UploadJobIntentService.enqueueWork(context, serviceIntent);
                }
                else {
                    Intent serviceIntent = new Intent(context, UploadDataService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    startService(serviceIntent);
                }
            }
        } catch (Exception e) {
            LogMgr.e("JbService-->onStartJob:" + e.getMessage());
            // Returning true reports the job as still running after the failure.
            return true;
        }

        // Returning false tells the system the job is finished, since the remaining work has been
        // done here or handed off.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogMgr.i("JbService-->onStopJob:" + MyID + " TimerImplementation.sheduleTasks(" + MySrvName + ", " + MyID + ", " + MyRep + ")");

        // Returning true asks the system to reschedule the job when it is stopped early.
        return true;
    }
}
