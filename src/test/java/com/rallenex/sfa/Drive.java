package com.rallenex.sfa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.SplashActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Drives the app as the device and its user would: runs the main loop while background work finishes. */
public final class Drive {

    private Drive() {
    }

    /** Runs the main loop until the condition holds or the time is up; true when it holds. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The permissions SplashActivity asks for, and the coarse location the location screens check. */
    public static final String[] PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CAMERA};

    /** Starts the app from its launcher activity with the permissions granted, up to the login screen. */
    public static LoginActivity startToLogin() {
        grantAll(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, LoginActivity.class, 20000);
    }

    /** Types the credentials, hands the screen the location fix the device would, and taps Login. */
    public static void submitLogin(LoginActivity login, String user, String password, boolean rememberMe) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_remember_me)).setChecked(rememberMe);
        Location fix = new Location("fused");
        fix.setLatitude(28.6139);
        fix.setLongitude(77.2090);
        login.onLocationChanged(fix);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** From the app's start through the login screen to Home, as the given user. */
    public static HomeActivity login(String user, String password) {
        LoginActivity login = startToLogin();
        submitLogin(login, user, password, false);
        return follow(login, HomeActivity.class, 20000);
    }

    /** Grants the permissions a user grants at the prompt. */
    public static void grantAll(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.grantPermissions(permissions);
    }

    /** Waits for the activity to start another and brings that one up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected, long timeoutMs) {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null || next[0].getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        String name = next[0].getComponent().getClassName();
        if (!expected.getName().equals(name)) {
            throw new AssertionError("expected " + expected.getName() + " but " + name + " started");
        }
        T activity = (T) Robolectric.buildActivity(expected, next[0]).setup().get();
        until(() -> false, 200);
        return activity;
    }

    /** The text a user sees on the screen, one visible TextView (or Button, EditText) a line. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
