package com.rallenex.sfa.inbox;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callConstructor;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import androidx.core.app.JobIntentService;

import com.rallenex.sfa.services.JbService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** What the platform and the push service do for the app, where Robolectric does not. */
final class Device {

    private Device() {
    }

    /** The push service registered this device earlier: firebase-iid keeps the token in its store. */
    static void pushToken(String token) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString(
                "|T|" + app.getString(com.rallenex.sfa.R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", token)
                        .put("appVersion", "35").put("timestamp", System.currentTimeMillis()).toString()).commit();
    }

    static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * The scheduler runs a pending job (all are JbService's). A running job stays pending until done
     * (onStartJob answered false); then a one-shot job leaves the list, unless the app replaced it.
     */
    static void runJob(int id) {
        JobInfo job = scheduler().getPendingJob(id);
        boolean ongoing = Robolectric.buildService(JbService.class).create().get().onStartJob(callConstructor(JobParameters.class,
                from(IBinder.class, null), from(String.class, null), from(int.class, id), from(PersistableBundle.class, job.getExtras()),
                from(Bundle.class, null), from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null), from(String[].class, null),
                from(Network.class, null)));
        if (!ongoing && scheduler().getPendingJob(id) == job) {
            scheduler().cancel(id);
        }
    }

    /** The scheduler hands a JobIntentService the work the app enqueued. */
    static void runWork(Class<? extends JobIntentService> service, Intent work) throws Exception {
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(service).create().get(), work);
    }
}
