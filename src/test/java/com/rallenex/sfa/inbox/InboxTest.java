package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.ui.DemoActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void inbox() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        SqlHelper db = new SqlHelper(RuntimeEnvironment.getApplication());
        db.SqlInsertQry("INSERT INTO Message (Title, Description, Viewed, ScheduleID, ContentID, ImgUrl, Time) VALUES "
                + "('Diwali scheme', 'Sell 10 get 1', 0, '501', 'https://cdn.example/MConnect/diwali.pdf', "
                + "'https://cdn.sfa-portal.example/images/n10.png', '01/11/2024 10:00 AM'), "
                + "('Price drop', 'N20 now cheaper', 0, '502', 'https://cdn.example/MConnect/n20.html', '', '02/11/2024 09:30 AM')");
        drawer(home, 7);
        assertTrue(Drive.until(() -> list(home) != null && list(home).getAdapter() != null && list(home).getChildCount() == 2, 20000));
        Drive.until(() -> ((ImageView) list(home).getChildAt(0).findViewById(R.id.imgPic)).getDrawable() instanceof BitmapDrawable, 20000);
        System.out.println("SCREEN " + Drive.visibleText(home));
        list(home).getChildAt(1).findViewById(R.id.imgDelete).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DIALOG " + shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> false, 500);
        System.out.println("SCREEN " + Drive.visibleText(home));
        list(home).getChildAt(0).performClick();
        DemoActivity demo = Drive.follow(home, DemoActivity.class, 20000);
        Intent view = shadowOf(demo).getNextStartedActivity();
        System.out.println("VIEW " + view);
        Drive.until(() -> false, 3000);
        Cursor c = db.SqlQueryEx("select * from UploadData");
        while (c.moveToNext()) System.out.println("ROW " + c.getString(c.getColumnIndex("Data")));
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.messageRecyclerView);
    }

    private static void drawer(HomeActivity home, int id) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }
}
