package com.rallenex.sfa.utils;

import android.util.Log;

/**
 * The app's single logging entry point. Every line goes to logcat under Constant.TAG, so the
 * whole app can be followed with one tag filter.
 */
public class LogMgr {

    private LogMgr() {

    }

    public static void i(String message) {
        Log.i(Constant.TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(Constant.TAG, String.valueOf(message));
    }

    /**
     * Logs the throwable with its stack trace as an error line instead of printing to stderr.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e(Constant.TAG, String.valueOf(throwable), throwable);
    }
}
