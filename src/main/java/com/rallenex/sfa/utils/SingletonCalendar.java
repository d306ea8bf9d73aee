package com.rallenex.sfa.utils;

import java.util.Calendar;

/**
 * This SingletonCalendar class holds one shared Calendar instance.
 */
public class SingletonCalendar {

    private static Calendar calendar;
    private SingletonCalendar() {

    }

    // Returns the shared Calendar, created on first use.
    public static Calendar getInstance() {
        // Callers share one mutable Calendar, so a field set by one caller stays set for the next.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }
}
