package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.ui.DemoActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.inbox.InboxFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Inbox (drawer 7): the messages a push put in the Message table, delete, clear all, open (J19-J21). */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void tearDown() {
        Device.stopFirebase();
    }

    @Test
    public void listsMessagesDeletesOneOpensOneAndClearsAll() throws Exception {
        Device.startProviders();
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        push("('Diwali scheme', 'Sell 10 get 1', 0, '501', 'https://cdn.example/MConnect/diwali.pdf', "
                + "'https://cdn.sfa-portal.example/images/n10.png', '01/11/2024 10:00 AM'), "
                + "('Price drop', 'N20 now cheaper', 0, '502', 'https://cdn.example/MConnect/n20.html', '', '02/11/2024 09:30 AM')");
        drawer(home, 7);
        assertTrue(Drive.until(() -> list(home) != null && list(home).getChildCount() == 2, 20000));
        assertEquals("Diwali scheme|Sell 10 get 1|01/11/2024 10:00 AM|Price drop|N20 now cheaper|02/11/2024 09:30 AM|",
                rows(home));
        // the first message's picture from the image host (a blue square); the second has none
        // (Picasso batches its results for 200 ms: the device's clock moves on meanwhile)
        assertTrue(Drive.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture(home, 0) instanceof BitmapDrawable;
        }, 20000));
        assertEquals(0xff1e88e5, ((BitmapDrawable) picture(home, 0)).getBitmap().getPixel(2, 2));
        assertEquals(View.GONE, list(home).getChildAt(1).findViewById(R.id.imgPic).getVisibility());

        list(home).getChildAt(1).findViewById(R.id.imgDelete).performClick();
        confirm("Do you want to delete this record?");
        assertTrue(Drive.until(() -> list(home).getChildCount() == 1, 20000));
        assertEquals("Diwali scheme|Sell 10 get 1|01/11/2024 10:00 AM|", rows(home));
        assertEquals(1, messages().size());

        list(home).getChildAt(0).performClick();
        DemoActivity demo = Drive.follow(home, DemoActivity.class, 20000);
        Intent view = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://cdn.example/MConnect/diwali.pdf", view.getDataString());
        assertTrue(demo.isFinishing());
        // the "message opened" feedback (flag CFB, event 7, the message's schedule id) waits in UploadData
        assertTrue(Drive.until(() -> queued().contains("\u00fe17CFB\u00fe19"), 20000));
        assertTrue(queued(), queued().contains("\u00fe257\u00fe26501\u00fe27"));

        home.findViewById(R.id.bntClearAll).performClick();
        confirm("Do you want to delete this record?");
        assertTrue(Drive.until(() -> list(home).getChildCount() == 0, 5000));
        assertEquals(0, messages().size());
    }

    @Test
    public void offlineEmptyInboxAndALinkNoAppOpens() throws Exception {
        Device.startProviders();
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(home, 7);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection error!!!", shadowOf(error).getMessage().toString());
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof InboxFragment);

        shadowOf(cm).setActiveNetworkInfo(online);
        drawer(home, 7);
        assertTrue(Drive.until(() -> "No Message".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // a message whose link no app on the device can open
        push("('Training', 'See the deck', 0, '503', 'deck-503', '', '03/11/2024 11:00 AM')");
        home.onBackPressed();
        Drive.until(() -> !(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof InboxFragment), 5000);
        drawer(home, 7);
        assertTrue(Drive.until(() -> list(home) != null && list(home).getChildCount() == 1, 20000));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list(home).getChildAt(0).performClick();
        DemoActivity demo = Drive.follow(home, DemoActivity.class, 20000);
        assertEquals("Url not correct ", ShadowToast.getTextOfLatestToast());
        assertTrue(demo.isFinishing());
    }

    private static void push(String rows) {
        SqlHelper db = new SqlHelper(RuntimeEnvironment.getApplication());
        db.SqlInsertQry("INSERT INTO Message (Title, Description, Viewed, ScheduleID, ContentID, ImgUrl, Time) VALUES " + rows);
        db.close();
    }

    private static java.util.List<?> messages() {
        return new SqlHelper(RuntimeEnvironment.getApplication()).getMessageList();
    }

    static String queued() {
        StringBuilder out = new StringBuilder();
        Cursor c = new SqlHelper(RuntimeEnvironment.getApplication()).SqlQueryEx("select Data from UploadData");
        while (c.moveToNext()) {
            out.append(c.getString(0)).append('\n');
        }
        c.close();
        return out.toString();
    }

    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.messageRecyclerView);
    }

    private static android.graphics.drawable.Drawable picture(HomeActivity home, int row) {
        return ((ImageView) list(home).getChildAt(row).findViewById(R.id.imgPic)).getDrawable();
    }

    private static String rows(HomeActivity home) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list(home).getChildCount(); i++) {
            for (int id : new int[]{R.id.tvName, R.id.tvMessage, R.id.tvTime}) {
                out.append(((TextView) list(home).getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return out.toString();
    }

    static void drawer(HomeActivity home, int id) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }
}
