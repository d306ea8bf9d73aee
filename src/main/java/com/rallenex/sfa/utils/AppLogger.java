package com.rallenex.sfa.utils;

/**
 * Tagged variant of LogMgr: the caller's tag is put in front of the message, and the line is
 * written through LogMgr, so both loggers share one output.
 */
public class AppLogger {

    private AppLogger() {

    }

    public static void i(String tag, String message) {
        LogMgr.i(tag + "-->" + message);
    }

    public static void e(String tag, String message) {
        LogMgr.e(tag + "-->" + message);
    }
}
