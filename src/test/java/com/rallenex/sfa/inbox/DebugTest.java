package com.rallenex.sfa.inbox;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void t() throws Exception {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.rallenex.sfa.firebaseinitprovider");
        System.out.println("APPS " + FirebaseApp.getApps(RuntimeEnvironment.getApplication()));
        try {
            System.out.println("TOKEN " + FirebaseInstanceId.getInstance().getToken());
        } catch (Throwable e) { e.printStackTrace(System.out); }
        Thread.sleep(3000);
        try {
            System.out.println("TOKEN " + FirebaseInstanceId.getInstance().getToken());
            System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0).getAll());
        } catch (Throwable e) { e.printStackTrace(System.out); }
    }
}
