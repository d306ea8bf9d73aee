package com.rallenex.sfa;

import android.Manifest;
import android.app.Activity;

import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from the launcher activity as a device would (the host's part only:
 * the process start creates the manifest's providers),
 * grants the permissions a user grants at the prompt, follows the activities it opens and prints
 * each screen reached, with a PNG of it under target/screens. Run by tools/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Drive.grantAll(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Drive.startProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");
        Activity login = Drive.follow(splash, LoginActivity.class, 20000);
        show(login, "2-login");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("=== screen: " + activity.getClass().getName() + " | title: " + activity.getTitle());
        System.out.print(Drive.visibleText(activity));
        System.out.println("=== png: " + Drive.screenshot(activity, name).getAbsolutePath());
    }
}
