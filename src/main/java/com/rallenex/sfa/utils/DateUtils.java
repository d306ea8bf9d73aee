/*
 * Returns today's date, in the default time zone, as a two-digit day, two-digit month and
 * four-digit year separated by slashes.
 */
package com.rallenex.sfa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return formatter.format(date);
    }
}
