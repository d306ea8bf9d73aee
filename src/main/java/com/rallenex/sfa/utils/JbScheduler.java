/*
 * Turns active rows of the AspSchedule table into background work: JobScheduler jobs run by
 * JbService, or, through ScheduleJobForBelowToAPI21, starts of CountDownTimerService. In both
 * methods jobId 0 means every active row, and any other value selects only that ID. The shared
 * SFAApplication.timerStarted array, indexed by schedule ID, records which schedules this process
 * has already set up, so repeat calls skip them. Cursor and helper are closed in finally whatever
 * happens.
 */
package com.rallenex.sfa.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PersistableBundle;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.services.CountDownTimerService;
import com.rallenex.sfa.services.JbService;

import java.util.List;

public class JbScheduler {

    public static void ScheduleJob(Context context,int jobId){
        SqlHelper mSqlHelper = null;
        Cursor aSchedule = null;
        try {
            mSqlHelper = new SqlHelper(context);
            if(jobId==0)
            {
                aSchedule = mSqlHelper.SqlQueryEx("Select * from AspSchedule where Active=1 ");
            }
            else {
                // Selects only the row with this ID, and only if it is active.
                aSchedule = mSqlHelper.SqlQueryEx("Select * from AspSchedule where ID=" + jobId + " And Active=1 ");
            }
            List<JobInfo> allPendInJob;
            // An empty cursor skips the loop, and the count check below logs that case.
            if (aSchedule.moveToFirst())
                do {
                    // The row ID indexes timerStarted directly, so it must fit the array's five
                    // slots (0–4). A larger ID throws; the catch logs it, and the rows after it
                    // are not scheduled.
                    if (!SFAApplication.timerStarted[aSchedule.getInt(aSchedule.getColumnIndex("ID"))]) {

                        // Set Job

                        boolean isCreated = false;
                        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                        allPendInJob = jobScheduler.getAllPendingJobs();
                        // A pending job with the same ID means the system already holds it, for
                        // instance a persisted job from an earlier process. In that case only the
                        // flag is set.
                        for (JobInfo jb : allPendInJob) {
                            if (jb.getId() == aSchedule.getInt(aSchedule.getColumnIndex("ID"))) {
                                isCreated = true;
                                break;
                            }
                        }
                        if(!isCreated) {
                            ComponentName componentName = new ComponentName(context, JbService.class);
                            // The schedule ID doubles as the JobScheduler job ID, which is what
                            // the pending-job check above compares against.
                            JobInfo.Builder builder = new JobInfo.Builder(aSchedule.getInt(aSchedule.getColumnIndex("ID")), componentName);
                            PersistableBundle persistableBundle = new PersistableBundle();
                            // ID, SrvName, SrvData and Rep reach JbService as job extras.
                            persistableBundle.putInt("ID", aSchedule.getInt(aSchedule.getColumnIndex("ID")));
                            persistableBundle.putString("SrvName", aSchedule.getString(aSchedule.getColumnIndex("SrvName")));
                            persistableBundle.putString("SrvData", aSchedule.getString(aSchedule.getColumnIndex("SrvData")));
                            persistableBundle.putInt("Rep", aSchedule.getInt(aSchedule.getColumnIndex("Rep")));
                            builder.setExtras(persistableBundle);
                            // The platform accepts persisted jobs only when the app holds the
                            // RECEIVE_BOOT_COMPLETED permission.
                            builder.setPersisted(true);
                            // RepMinTim and RepDline are minutes converted to milliseconds; for
                            // example, 15 becomes 15 × 60,000 = 900,000 ms. The product is int
                            // arithmetic, so values above 35,791 minutes overflow before they
                            // reach the builder.
                            builder.setMinimumLatency(aSchedule.getInt(aSchedule.getColumnIndex("RepMinTim")) * (1000 * 60));
                            builder.setOverrideDeadline(aSchedule.getInt(aSchedule.getColumnIndex("RepDline")) * (1000 * 60));
                            // ReqNetType is passed on unchanged, so the column must hold one of
                            // JobInfo's NETWORK_TYPE_* values.
                            builder.setRequiredNetworkType(aSchedule.getInt(aSchedule.getColumnIndex("ReqNetType")));
                            // Only the value 1 requires the device to be idle; any other value
                            // clears that requirement.
                            if (aSchedule.getInt(aSchedule.getColumnIndex("ReqDevIdle")) == 1) {
                                builder.setRequiresDeviceIdle(true);
                            } else {
                                builder.setRequiresDeviceIdle(false);
                            }
                            jobScheduler.schedule(builder.build());
                            // The flag is set only after schedule returns, so a failed schedule
                            // call leaves it false for a later retry.
                            SFAApplication.timerStarted[aSchedule.getInt(aSchedule.getColumnIndex("ID"))] = true;

                            LogMgr.i("JbScheduler-->ScheduleJob: " + "Scheduling-->" + aSchedule.getString(aSchedule.getColumnIndex("SrvName")) + "-->" + aSchedule.getInt(aSchedule.getColumnIndex("ID")));
                        }
                        else {
                            SFAApplication.timerStarted[aSchedule.getInt(aSchedule.getColumnIndex("ID"))] = true;
                            LogMgr.i("JbScheduler-->ScheduleJob: " + "AlreadyRunning-->" + aSchedule.getString(aSchedule.getColumnIndex("SrvName")) + "-->" + aSchedule.getInt(aSchedule.getColumnIndex("ID")));
                        }
                    }
                    else
                    {
                        LogMgr.i("JbScheduler-->ScheduleJob: " + "AlreadyRunning-->" + aSchedule.getString(aSchedule.getColumnIndex("SrvName")) + "-->" + aSchedule.getInt(aSchedule.getColumnIndex("ID")));
                    }
                } while (aSchedule.moveToNext());
            // The count is 0 only when no active row matched the query.
            if(aSchedule.getCount()==0){
                LogMgr.i("JbScheduler-->ScheduleJob: "+"**************Nothing Scheduled**************");
            }
        }
        catch (Exception e){
            LogMgr.e("JbScheduler-->ScheduleJob: "+e.getMessage());
        }
        finally {
            if (aSchedule != null) aSchedule.close();
            if (mSqlHelper != null) mSqlHelper.close();
        }
    }

    /**
     * Service-based path for devices below API 21: each unstarted schedule starts
     * CountDownTimerService with its name, ID, repeat value and run time.
     */
    public static void ScheduleJobForBelowToAPI21(Context context,int jobId)
    {
        SqlHelper mSqlHelper = null;
        Cursor aSchedule = null;
        try {
            LogMgr.i("ScheduleJobForBelowToAPI21");
            mSqlHelper = new SqlHelper(context);
            // Start Timer
            if(jobId==0)
            {
                aSchedule = mSqlHelper.SqlQueryEx("Select * from AspSchedule where Active=1 ");
            }
            else {
                aSchedule = mSqlHelper.SqlQueryEx("Select * from AspSchedule where ID=" + jobId + " And Active=1 ");
            }
            if (aSchedule.moveToFirst())
                do {
                    if (!SFAApplication.timerStarted[aSchedule.getInt(aSchedule.getColumnIndex("ID"))]) {
                        // The flag is set before the service starts, so even if startService
                        // throws, the schedule counts as started for this process.
                        SFAApplication.timerStarted[aSchedule.getInt(aSchedule.getColumnIndex("ID"))] = true;
                        // Set Job
                        LogMgr.i(aSchedule.getString(aSchedule.getColumnIndex("SrvName"))+"-->TimerStarted "+(aSchedule.getInt(aSchedule.getColumnIndex("RepMinTim"))* 60000)); // * 60000 Formt MinutetoMillis
                        Intent timerService = new Intent(context, CountDownTimerService.class);
                        timerService.putExtra("SrvName", aSchedule.getString(aSchedule.getColumnIndex("SrvName")));
                        timerService.putExtra("ID",((aSchedule.getInt(aSchedule.getColumnIndex("ID")))));
                        timerService.putExtra("Rep", aSchedule.getInt(aSchedule.getColumnIndex("Rep")));
                        // TimeToRun is sent in minutes, and the log above prints the same value in
                        // milliseconds.
                        timerService.putExtra("TimeToRun",((aSchedule.getInt(aSchedule.getColumnIndex("RepMinTim")))));
                        context.startService(timerService);
                    } else {
                        LogMgr.i("ScheduleJobForBelowToAPI21-->"+aSchedule.getString(aSchedule.getColumnIndex("SrvName"))+"-->TimerRunning.."+aSchedule.getInt(aSchedule.getColumnIndex("ID")));
                    }
                } while (aSchedule.moveToNext());
            // With no matching active row the whole CountDownTimerService is stopped. With a
            // specific jobId this also happens when just that one row is inactive or absent.
            if (aSchedule.getCount() == 0) {
                LogMgr.i("Nothing to schedule");
                context.stopService(new Intent(context, CountDownTimerService.class));
            }
        }catch (Exception e){
            LogMgr.i("BCR-->onReceive "+e.getMessage());
        }
        finally {
            if (aSchedule != null) aSchedule.close();
            if (mSqlHelper != null) mSqlHelper.close();
        }

    }
}
