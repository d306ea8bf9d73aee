/*
 * Starts a new CountDownTimer for each start request and, when it runs out, carries out the job
 * named in the intent. That job either empties the Retailers table or hands a location or data
 * upload to a worker service chosen by API level. The job ID reaches the worker as the JobId
 * extra.
 */
package com.rallenex.sfa.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.utils.LogMgr;

// This Service class used to assign a count down timer of N minutes and on timer completion this service will execute an 
// IntentService for actual job.

public class CountDownTimerService extends Service {

    /**
     * Set in onCreate, which runs before any onStartCommand; the inner timer uses it to open the
     * database and to enqueue work.
     */
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try
        {
            int MyID = intent.getIntExtra("ID", 0);
            int MyRep = intent.getIntExtra("Rep", 0);
            int TimeToRun = intent.getIntExtra("TimeToRun", 0);
            String MySrvName = intent.getStringExtra("SrvName");

            LogMgr.i("OnStartCommand for TimerService ID-->" + MyID + " SrvName-->" + MySrvName + " TimeToRun-->" + TimeToRun);

            // Total time is TimeToRun minutes in milliseconds and a tick comes every TimeToRun ×
            // 10 seconds, so TimeToRun 5 gives 300000 ms with ticks every 50000 ms. Both products
            // use int arithmetic and fit only up to 35791 minutes. A TimeToRun of 0, which is also
            // the default when the extra is missing, makes the timer finish at once.
            new cntDnwTmr(
                    context, (TimeToRun * 60 * 1000),
                    (TimeToRun *10000),
                    MySrvName, MyID, MyRep
            ).start();
        }
        catch(Exception e)
        {
            // Any failure, including a null intent, is only logged, and no timer starts for that
            // request.
            LogMgr.i("CountDownTimerService-->onStartCommand "+e.getMessage());
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which starts a fresh timer with its full duration.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service and cannot be bound.
        return null;
    }

    private class cntDnwTmr extends CountDownTimer {

        boolean expired;
        int MyID, MyRep;
        String MySrvName;
        Context MyContext;
        Long MyTimeToRun;

        public cntDnwTmr(Context context, long millisInFuture, long countDownInterval, String SrvName, int ID, int Rep) {
            super(millisInFuture, countDownInterval);

            MyContext = context;
            MySrvName = SrvName;
            expired = false;
            MyID = ID;
            MyRep = Rep;
            MyTimeToRun = millisInFuture;

            LogMgr.i("Started Timer For-->" + MyID + " SrvName-->" + MySrvName + " TimeToRun-->" + millisInFuture / (60 * 1000));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogMgr.i("OnTick Called ID-->" + MyID + " SrvName-->" + MySrvName + " TimeToRun-->" + MyTimeToRun / (60 * 1000) + " TimeLeft-->" + millisUntilFinished / (60 * 1000));
        }

        @Override
        public void onFinish() {
            LogMgr.i(MySrvName + "-->onFinish called.." + MyID + " TimerImplementation.sheduleTasks(MyContext, MySrvName, MyID, MyRep)");

            // DeleteRetailers empties the table here without rescheduling anything, LocationUpdate
            // goes to the location uploader, and any other name goes to the data uploader.
            if (MySrvName.equals("DeleteRetailers")) {
                SqlHelper db = new SqlHelper(context);
                db.SqlInsertQry("delete from Retailers");
                db.close();
            } else if (MySrvName.equals("LocationUpdate")) {
                // On API 26 and above the work is enqueued through JobIntentService; below that
                // the plain service is started directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(MyContext, UploadLocationJobIntentService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    UploadLocationJobIntentService.enqueueWork(context, serviceIntent);
                }
                else {
                    Intent serviceIntent = new Intent(MyContext, UploadLocationService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    startService(serviceIntent);
                }
            }
            else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(MyContext, UploadJobIntentService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    UploadJobIntentService.enqueueWork(context, serviceIntent);
                }
                else {
                    Intent serviceIntent = new Intent(MyContext, UploadDataService.class);
                    serviceIntent.putExtra("JobId", MyID);
                    startService(serviceIntent);
                }
            }
        }
    }
}
