package com.rallenex.sfa;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.SplashActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BiFunction;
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

    /**
     * Process start: the platform creates the manifest's content providers (FirebaseInitProvider,
     * PicassoProvider). The libraries' singletons of an earlier test go first: Robolectric keeps
     * them (Firebase's, and JobIntentService's enqueuers bound to that test's JobScheduler). Once a
     * process: a test's application is its process.
     */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        List<FirebaseApp> started = FirebaseApp.getApps(app);
        if (!started.isEmpty() && started.get(0).getApplicationContext() == app) {
            return;
        }
        stopFirebase();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void stopFirebase() {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
    }

    /** Starts the app from its launcher activity with the permissions granted, up to the login screen. */
    public static LoginActivity startToLogin() {
        grantAll(PERMISSIONS);
        startProviders();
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

    /**
     * The map the device's Play services hands a screen's onMapReady, its maps module a stand-in
     * that records in drawn what the app draws: "clear", "marker TITLE LAT,LNG hue H", and each
     * camera move or animation as "camera [LAT,LNG] [zoom Z]".
     */
    public static GoogleMap map(List<String> drawn) {
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, (name, args) -> {
            StringBuilder camera = new StringBuilder("camera");
            for (Object arg : args) {
                camera.append(arg instanceof LatLng ? " " + ((LatLng) arg).latitude + "," + ((LatLng) arg).longitude : " zoom " + arg);
            }
            return ObjectWrapper.wrap(camera.toString());
        }));
        BitmapDescriptorFactory.zza(fake(zze.class, (name, args) -> ObjectWrapper.wrap("hue " + args[0])));
        return new GoogleMap(fake(IGoogleMapDelegate.class, (name, args) -> {
            if (name.equals("clear")) {
                drawn.add(name);
            } else if (name.equals("addMarker")) {
                MarkerOptions m = (MarkerOptions) args[0];
                drawn.add("marker " + m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude + " "
                        + ObjectWrapper.unwrap(m.getIcon().zzb()));
            } else if (name.equals("moveCamera") || name.equals("animateCamera")) {
                drawn.add(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            }
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object out = answer.apply(method.getName(), args);
            Class<?> r = method.getReturnType();
            return out != null || !r.isPrimitive() || r == void.class ? out : r == boolean.class ? false : r == float.class ? 0f : 0;
        });
    }
}
