/*
 * Decides from network time whether a job may run now. It fetches the current time from a list of
 * NTP servers, reduces it to a time of day and checks that against a 10:00–22:00 window.
 * getTrueTime returns true inside the window and also whenever no time can be obtained.
 * reSheduleJob passes the stored job ID back to JbScheduler on the path that suits the API level.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.os.Build;

import java.net.InetAddress;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class InitTrueTimeUtility {
    /**
     * Timeout of 5,000 ms applied to each NTP request.
     */
    private static final int WAIT_FOR_SERVER_RESPONSE = 5 * 1000; // in millis
    private static final long MAX_DIFF_TIME = 60 * 1000; // Minute in millis
    private Context ctx;
    private int jobId;

    /**
     * Tried in order, and the first server that answers supplies the time.
     */
    private static final String[] NTP_SERVERS = {"time-a.nist.gov", "us.pool.ntp.org",
            "0.pool.ntp.org", "1.pool.ntp.org", "2.pool.ntp.org", "3.pool.ntp.org"};

    public InitTrueTimeUtility(Context ctx, int jobId) {
        this.ctx = ctx;
        this.jobId = jobId;
    }

    public boolean getTrueTime() {
        long currentTime = getCurrentTime();
        long currentTimeFormatted = 0;
        // 0 is getCurrentTime's signal that no server answered, and that case counts as allowed.
        if (currentTime != 0) {
            currentTimeFormatted = getCurrentTimeFormat(currentTime);
        } else {
            return true;
        }
        if (checkTime(currentTimeFormatted)) {
            return true;
        } else {
            return false;
        }

    }

    public void reSheduleJob() {
        if (ctx != null) {
            // LOLLIPOP is API 21, the first level that has JobScheduler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogMgr.i("UploadLocationService-->Re Start JobSchedular");
                JbScheduler.ScheduleJob(ctx, jobId);
            } else {
                LogMgr.i("UploadLocationService-->Re Start ScheduleJobForBelowToAPI21");
                JbScheduler.ScheduleJobForBelowToAPI21(ctx, jobId);
            }
        }
    }

    private boolean checkTime(long currentTime) {
        if (currentTime != 0) {
            // Both bounds are parsed with a time-only pattern, so they become those clock times on
            // the epoch day in the default time zone. getCurrentTimeFormat reduces the server time
            // the same way, which is what makes the values comparable.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            Date timeToRunAspService1 = null;
            Date timeToRunAspService2 = null;
            long timeStartRun = 0;
            long timeStopRun = 0;
            try {
                timeToRunAspService1 = dateFormat.parse("10:00:00");
                timeToRunAspService2 = dateFormat.parse("22:00:00");

                timeStartRun = timeToRunAspService1.getTime();
                timeStopRun = timeToRunAspService2.getTime();

            } catch (ParseException e) {
                e.printStackTrace();

                return true;
            }

            // Both bounds are exclusive, so exactly 10:00:00 or 22:00:00 gives false. For example,
            // a server time of 15:30 local becomes the epoch-day 15:30 value, which lies between
            // the bounds, so the result is true.
            if (currentTime > timeStartRun && currentTime < timeStopRun) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    private long getCurrentTime() {
        NTPUDPClient timeClient = new NTPUDPClient();
        timeClient.setDefaultTimeout(WAIT_FOR_SERVER_RESPONSE);

        try {
            /* Try To Connect To Server */
            timeClient.open();
            SimpleDateFormat dateString = new SimpleDateFormat("EEE, MMM dd yyyy HH:mm:ss.SSS zzz");
            for (String server : NTP_SERVERS) {
                try {
                    InetAddress address = InetAddress.getByName(server);
                    TimeInfo timeInfo = timeClient.getTime(address);
                    // Returns the server's receive timestamp, converted to Java milliseconds, as
                    // soon as one server answers. A failure with one server moves on to the next.
                    return timeInfo.getMessage().getReceiveTimeStamp().getTime();
                } catch (Exception e) {
                    System.out.println("Can't get response from server: " + server + ".");
                }

            }
        } catch (SocketException e) {
            System.out.println("Can't open client session");
        } finally {
            /* End Connection */
            timeClient.close();
        }

        // Reached when the socket cannot open or every server fails.
        return 0;
    }

    private long getCurrentTimeFormat(long currentTimeLong) {
        long currentTimeFormatted = 0;
        try {
            Date serverTime = new Date(currentTimeLong);

            // Currently using HH:mm:ss format
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");

            // Format Server Time in Above Format
            Date serverTimeNew = hourFormat.parse(hourFormat.format(serverTime));
            // Formatting and then re-parsing with HH:mm:ss drops the date, leaving the
            // milliseconds of that clock time on the epoch day. On a parse failure 0 is returned,
            // which checkTime treats as allowed.
            currentTimeFormatted = serverTimeNew.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTimeFormatted;
    }

}
