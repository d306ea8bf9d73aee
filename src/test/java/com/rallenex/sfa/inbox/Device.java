package com.rallenex.sfa.inbox;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rallenex.sfa.services.JbService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;

/** What the platform and the push service do for the app, where Robolectric does not. */
final class Device {

    private Device() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Process start: the platform creates the content providers of the manifest (FirebaseInitProvider,
     * PicassoProvider). Firebase's singletons of an earlier test are dropped first (Robolectric keeps
     * library statics between tests).
     */
    static void startProviders() throws Exception {
        stopFirebase();
        for (ProviderInfo p : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
        }
    }

    static void stopFirebase() {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
    }

    /** The push service registered this device earlier: firebase-iid has the token in its store. */
    static void pushToken(String token) throws Exception {
        app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app().getString(com.rallenex.sfa.R.string.gcm_defaultSenderId) + "|*",
                        new JSONObject().put("token", token).put("appVersion", "35")
                                .put("timestamp", System.currentTimeMillis()).toString()).commit();
    }

    static JobScheduler scheduler() {
        return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** The scheduler runs a pending job (all of them are JbService's): a one-shot job leaves the pending list when it starts. */
    static void runJob(int id) {
        JobInfo job = scheduler().getPendingJob(id);
        scheduler().cancel(id);
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, id), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(android.os.Bundle.class, null), ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(android.net.Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));
        Robolectric.buildService(JbService.class).create().get().onStartJob(params);
    }

    /** The scheduler hands a JobIntentService its enqueued work (off the main thread, as the platform does). */
    static void runWork(Class<? extends Service> service, Intent work) throws Exception {
        Service s = Robolectric.buildService(service).create().get();
        Method handle = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(s, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        worker.join(60000);
    }
}
