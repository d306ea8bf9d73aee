/*
 * Checks the background work set up at login, with the test acting as the job scheduler. Both
 * tests start from login(), which registers a fresh push token and waits until the queued upload
 * row carries it. upload() then runs job 1 and afterwards the UploadJobIntentService work with
 * JobId 1, in that order. The first test checks that the row leaves the queue and reaches the
 * server. The second checks that with no active network the row stays queued, and that each run of
 * job 3 empties Retailers and schedules itself again.
 */
package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.network.NetworkConnection;
import com.rallenex.sfa.services.UploadJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/**
 * The background jobs set up at login (J13, J15): the FCM token row queued in UploadData and posted
 * to DeviceInfo by UploadJobIntentService, and JbService's AspSchedule jobs. The test is the
 * platform's job scheduler: it runs what the app scheduled or enqueued.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * Unique per test instance through nanoTime, so a row left on the server by an earlier run
     * cannot satisfy the DeviceInfo lookup below.
     */
    private final String token = "fcm-" + System.nanoTime();

    @Test
    public void loginQueuesTheTokenRowAndTheUploadJobPostsIt() throws Exception {
        login();
        assertTrue(InboxTest.queued().contains("\u00fe17PUSH\u00fe19"));
        assertNotNull("upload service enqueued", Device.scheduler().getPendingJob(7654));
        Map<Integer, String> jobs = new TreeMap<>();
        for (JobInfo j : Device.scheduler().getAllPendingJobs()) {
            // Renders each job as its SrvName extra plus its min latency and max delay in whole
            // minutes, so a min latency of 3,600,000 ms prints as 60. A job without a SrvName
            // extra prints null, and the TreeMap orders the ids so the string compares stably.
            jobs.put(j.getId(), j.getExtras().getString("SrvName") + " " + j.getMinLatencyMillis() / 60000 + "-" + j.getMaxExecutionDelayMillis() / 60000);
        }
        assertEquals("{1=UploadData 60-180, 2=LocationUpdate 60-120, 3=DeleteRetailers 1440-1440, 7654=null 0-0}", jobs.toString());

        // the UploadData job comes due: JbService hands it to UploadJobIntentService, which posts the row
        upload();
        // An empty queue shows the upload consumed the row.
        assertEquals("", InboxTest.queued());
        // Reads back what the server stored under this token, to prove the post arrived.
        String stored = NetworkConnection.httpGet("https://api.example/api/StandIn/DeviceInfo/14/" + token);
        JsonObject fields = JsonParser.parseString(stored).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("fields");
        assertEquals(stored, "PUSH 13 0 MCM", fields.get("17").getAsString() + " " + fields.get("25").getAsString() + " "
                + fields.get("26").getAsString() + " " + fields.get("24").getAsString());
        // After it runs, the UploadData job must be pending again so later rows still get sent.
        assertNotNull("UploadData rescheduled", Device.scheduler().getPendingJob(1));
    }

    @Test
    public void offlineTheRowWaitsAndTheRetailerCleanupRepeats() throws Exception {
        login();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info the device looks offline while the job runs. The saved info
        // is restored afterwards so the retailer part runs online.
        shadowOf(cm).setActiveNetworkInfo(null);
        upload();
        assertTrue(InboxTest.queued().contains(token));
        assertNotNull("UploadData rescheduled", Device.scheduler().getPendingJob(1));
        shadowOf(cm).setActiveNetworkInfo(online);

        SqlHelper db = new SqlHelper(RuntimeEnvironment.getApplication());
        db.SqlInsertQry("INSERT INTO Retailers (StoreCodeAndName, StoreID) VALUES ('RT001 - Sample Mobile Store', 5001), ('RT002 - Example Phone Corner', 5002)");
        // Two passes show the cleanup repeats: each run of job 3 must empty the table and leave
        // job 3 pending for the next run.
        for (int day = 1; day <= 2; day++) {
            Device.runJob(3);
            Cursor c = db.SqlQueryEx("select count(*) from Retailers");
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
            assertNotNull("DeleteRetailers scheduled again after day " + day, Device.scheduler().getPendingJob(3));
        }
    }

    /** Logs in on a device the push service has registered: the token row waits in UploadData. */
    private void login() throws Exception {
        Drive.startProviders();
        Device.pushToken(token);
        Drive.login("SD001", "Sd@12345");
        assertTrue(Drive.until(() -> InboxTest.queued().contains("\u00fe14" + token + "\u00fe16"), 20000));
    }

    private static void upload() throws Exception {
        Device.runJob(1);
        Device.runWork(UploadJobIntentService.class, new Intent().putExtra("JobId", 1));
    }
}
