package com.rallenex.sfa.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;

// JobIntentService used on API 26 and above for the "LocationUpdate" schedule. It does the same
// work as UploadLocationService: posts the last known location and reschedules the job.

public class UploadLocationJobIntentService extends JobIntentService {

    Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        LogMgr.i("MCM-->-->UploadLocationJobIntentService: onCreate");
        mContext = this;
    }

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService needs one fixed job ID for all work enqueued to this class. The
        // scheduler's ID travels in the JobId extra instead.
        enqueueWork(context, UploadLocationJobIntentService.class, Constant.UPLOAD_LOCATION_DATA_JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        LogMgr.i("UploadLocationJobIntentService-->onHandleWork");

        UploadLocationService.uploadLocation(mContext, intent.getIntExtra(Constant.JOB_ID, 0));
    }
}
