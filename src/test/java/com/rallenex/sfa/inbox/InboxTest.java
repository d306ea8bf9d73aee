/*
 * Robolectric tests for the inbox list, the chat assistant screen and the contact screen, each
 * starting from Drive.login. A push is mimicked by inserting rows straight into the Message table
 * through SqlHelper. Screens are opened by calling the drawer handler with a menu item id, and
 * results are read from list rows, dialogs, toasts, started intents and the UploadData table
 * through Robolectric shadows. Chat tests type into the message field, tap send and read the last
 * bubble. Contact tests first check the failure toasts, then register packages with intent filters
 * so the click handlers find an app to start.
 */
package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.ui.DemoActivity;
import com.rallenex.sfa.ui.VideoWebViewActivity;
import com.rallenex.sfa.ui.chatbot.ChatBoatFragment;
import com.rallenex.sfa.ui.contactus.ContactUsFragment;
import com.rallenex.sfa.ui.fragment.ProductFragment;
import com.rallenex.sfa.ui.fragment.SchemeAndPriceFragment;
import com.rallenex.sfa.ui.fragment.stock.StockFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.inbox.InboxFragment;
import com.rallenex.sfa.ui.profile.ChangePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * Inbox (drawer 7: the rows a push put in the Message table), Chat with Us (drawer 17 and the
 * dashboard's button: the sheet downloaded at login) and Contact us (drawer 9). J16, J19-J23.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * Shared prefix of the pushed content URLs and of the image URLs the chat passes to the scheme
     * and price screens.
     */
    private static final String CDN = "https://cdn.example/MConnect/";
    /**
     * The reply expected when the chat matches no keyword.
     */
    private static final String KEYWORDS = "Hi User,\n Please write keyword as per given above only.";

    @Test
    public void inboxListsDeletesOpensAndClearsMessages() throws Exception {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // Two rows: the first has an image URL, the second has an empty ImgUrl, which decides
        // whether its picture is shown.
        push("('Diwali scheme', 'Sell 10 get 1', 0, '501', '" + CDN + "diwali.pdf', 'https://cdn.sfa-portal.example/images/n10.png', "
                + "'01/11/2024 10:00 AM'), ('Price drop', 'N20 now cheaper', 0, '502', '" + CDN + "n20.html', '', '02/11/2024 09:30 AM')");
        drawer(home, 7);
        assertTrue(Drive.until(() -> list(home) != null && list(home).getChildCount() == 2, 20000));
        // rows joins title, message and time of each child, each followed by "|", in list order.
        assertEquals("Diwali scheme|Sell 10 get 1|01/11/2024 10:00 AM|Price drop|N20 now cheaper|02/11/2024 09:30 AM|", rows(home));
        // the picture from the image host (a blue square; Picasso batches results for 200 ms of the clock)
        assertTrue(Drive.until(() -> {
            // Moving the clock 100 ms on each poll lets the image loader's delayed delivery reach
            // the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture(home) instanceof BitmapDrawable;
        }, 20000));
        // Checks one pixel of the decoded bitmap, which proves the downloaded image was set and
        // not just a placeholder.
        assertEquals(0xff1e88e5, ((BitmapDrawable) picture(home)).getBitmap().getPixel(2, 2));
        // The second message's empty ImgUrl hides its image view.
        assertEquals(View.GONE, list(home).getChildAt(1).findViewById(R.id.imgPic).getVisibility());

        list(home).getChildAt(1).findViewById(R.id.imgDelete).performClick();
        confirm();
        assertTrue(Drive.until(() -> list(home).getChildCount() == 1, 20000));
        assertEquals("Diwali scheme|Sell 10 get 1|01/11/2024 10:00 AM|", rows(home));
        // The delete reached the table as well as the list.
        assertEquals(1, messages());

        list(home).getChildAt(0).performClick();
        // Tapping a row opens DemoActivity, which is expected to start an ACTION_VIEW intent for
        // the content URL and finish itself.
        DemoActivity demo = Drive.follow(home, DemoActivity.class, 20000);
        Intent view = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + CDN + "diwali.pdf", view.getAction() + " " + view.getDataString());
        assertTrue(demo.isFinishing());
        // the "opened" feedback (flag CFB, event 7, the message's schedule id) waits in UploadData
        assertTrue(Drive.until(() -> queued().matches("(?s).*\u00fe17CFB\u00fe.*\u00fe257\u00fe26501\u00fe.*"), 20000));

        home.findViewById(R.id.bntClearAll).performClick();
        confirm();
        // Clear-all asks for the same confirmation; afterwards both the list and the table are
        // empty.
        assertTrue(Drive.until(() -> list(home).getChildCount() == 0, 5000));
        assertEquals(0, messages());
    }

    @Test
    public void inboxOfflineEmptyAndALinkNoAppOpens() throws Exception {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The original network info is kept so it can be restored later in the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(home, 7);
        // With no active network, the drawer item is expected to show the connection-error alert
        // and not to open the inbox.
        assertEquals("Internet Connection error!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(top(home) instanceof InboxFragment);

        shadowOf(cm).setActiveNetworkInfo(online);
        drawer(home, 7);
        // With the network back and an empty Message table, the inbox reports the empty state
        // through a toast.
        assertTrue(Drive.until(() -> "No Message".equals(ShadowToast.getTextOfLatestToast()), 20000));

        push("('Training', 'See the deck', 0, '503', 'deck-503', '', '03/11/2024 11:00 AM')");
        // The row is pushed after the empty inbox was shown, so the test goes back and reopens the
        // inbox to reload it. The wait's result is not asserted.
        home.onBackPressed();
        Drive.until(() -> !(top(home) instanceof InboxFragment), 5000);
        drawer(home, 7);
        assertTrue(Drive.until(() -> list(home) != null && list(home).getChildCount() == 1, 20000));
        // With checkActivities on, startActivity throws when no installed activity resolves the
        // intent, as on a device with no matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list(home).getChildAt(0).performClick();
        assertTrue(Drive.follow(home, DemoActivity.class, 20000).isFinishing());
        // Content id 'deck-503' finds no app, so DemoActivity is expected to toast this text
        // (trailing space included) and finish.
        assertEquals("Url not correct ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardChatAnswersAndOpensTheScreensItNames() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        assertTrue(Drive.until(() -> home.findViewById(R.id.btn_chat) != null, 20000));
        home.findViewById(R.id.btn_chat).performClick();
        ChatBoatFragment chat = (ChatBoatFragment) top(home, ChatBoatFragment.class);
        assertTrue(last(chat), last(chat).startsWith("Hi! I am the MCM assistant. Send a number:"));
        // last(chat) is read before send runs, so this asserts that "Hello" gets back the same
        // text that was already the last bubble.
        assertEquals(last(chat), send(chat, "Hello"));
        // a sheet question that opens no screen gets its own row's answer
        assertEquals(last(chat), send(chat, "0"));
        // Each case gives the input, the fragment class expected on top, and optionally the
        // expected "IMAGE_URL|FROM" arguments. Numbers, words and mixed case ("june", "Product")
        // reach the same screens.
        Object[][] cases = {{"1", ChangePasswordFragment.class}, {"2", SchemeAndPriceFragment.class, CDN + "SchemeLetter1.png|Scheme"},
                {"4", SchemeAndPriceFragment.class, CDN + "SchemeLetter3.png|Scheme"}, {"5", ProductFragment.class},
                {"6", StockFragment.class}, {"7", ContactUsFragment.class}, {"change", ChangePasswordFragment.class},
                {"May", SchemeAndPriceFragment.class, CDN + "RTPriceMay20.png|Price"},
                {"june", SchemeAndPriceFragment.class, CDN + "RTPriceJune20.png|Price"}, {"Product", ProductFragment.class},
                {"stock", StockFragment.class}};
        for (Object[] c : cases) {
            assertEquals("Okay", send(chat, (String) c[0]));
            // The wait uses the package-visible top, which asserts with the class's simple name if
            // the screen never appears.
            Fragment screen = top(home, (Class<?>) c[1]);
            Bundle args = screen.getArguments();
            if (screen instanceof StockFragment) { // its stock load ends before the user goes back
                assertTrue(Drive.until(() -> screen.getChildFragmentManager().findFragmentById(R.id.fragment) != null, 20000));
            }
            if (c.length > 2) {
                assertEquals(c[2], args.getString("IMAGE_URL") + "|" + args.getString("FROM"));
            }
            // Going back must return to the chat fragment, which the next send relies on.
            home.onBackPressed();
            top(home, ChatBoatFragment.class);
        }
        assertEquals("Okay", send(chat, "8"));
        // "8" starts VideoWebViewActivity instead of replacing the content fragment.
        assertEquals(VideoWebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(send(chat, "Contact").startsWith("Thanks! We got that.\n\nFor Customer Support - "));
        // "price list" matches no keyword, so it gets the fallback text.
        assertEquals(KEYWORDS, send(chat, "price list"));
    }

    @Test
    public void chatWithoutTheSheetStillAnswers() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // the download at login failed: no sheet in the cache
        File sheet = new File(home.getCacheDir(), "files/chatList.xls");
        // Waits for the download at login to finish before deleting, so the download cannot
        // recreate the file afterwards.
        assertTrue(Drive.until(sheet::exists, 20000));
        sheet.delete();
        drawer(home, 17);
        ChatBoatFragment chat = (ChatBoatFragment) top(home, ChatBoatFragment.class);
        // Without the sheet, the chat starts with a bare "Hi" instead of the numbered menu.
        assertEquals("Hi", last(chat));
        assertEquals("Hi", send(chat, "Hi"));
        // "1", which opens the change-password screen when the sheet is present, now gets only the
        // fallback text.
        assertEquals(KEYWORDS, send(chat, "1"));
    }

    @Test
    public void contactEntriesDialMailOrOpenWhatsApp() throws Exception {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        drawer(home, 9);
        top(home, ContactUsFragment.class);
        // Clears intents started earlier, so the null check below sees only what these clicks
        // started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tvNorthEmail1).performClick();
        assertEquals("Supported Application not found", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.img_west_whatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        // Neither failing click started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A mail app for ACTION_SEND with any MIME type, and a chat app handling https views under
        // the package the handlers check for.
        install(home, "com.example.mail", new IntentFilter(Intent.ACTION_SEND, "*/*"));
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("https");
        install(home, "com.whatsapp", links);
        // Template: action, MIME type, recipient array, subject. %s is the mailbox name.
        String mail = "SEND */* [%s@fieldsales.example] MCM Support";
        // Template: action, link with the number suffix filled in, and the package the intent is
        // pinned to.
        String chat = "VIEW https://api.whatsapp.com/send?phone=+91000000000%s&text=Hi com.whatsapp";
        Object[][] cases = {{R.id.tvTelephone, "DIAL tel:+911100000000"}, {R.id.tvNorthTelephone, "DIAL tel:+911100000001"},
                {R.id.tvWestTelephone, "DIAL tel:+911100000002"}, {R.id.tvEmail, String.format(mail, "support")},
                {R.id.tvNorthEmail1, String.format(mail, "north.support1")}, {R.id.tvNorthEmail2, String.format(mail, "north.support2")},
                {R.id.tvWestNorth2, String.format(mail, "west.support1")}, {R.id.tvWestEmail1, String.format(mail, "west.support2")},
                {R.id.tv_north_whatsapp, String.format(chat, 1)}, {R.id.img_north_whatsapp, String.format(chat, 1)},
                {R.id.tvWestWhatsApp, String.format(chat, 2)}, {R.id.img_west_whatsapp, String.format(chat, 2)}};
        for (Object[] c : cases) {
            home.findViewById((Integer) c[0]).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            // Builds action without its prefix, then the data string if set, otherwise type,
            // EXTRA_EMAIL and subject, then the package if one is set. For example, tvTelephone
            // gives "DIAL tel:+911100000000".
            assertEquals(c[1], i.getAction().replace("android.intent.action.", "") + " " + (i.getData() != null ? i.getDataString()
                    : i.getType() + " " + Arrays.toString(i.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " " + i.getStringExtra(Intent.EXTRA_SUBJECT))
                    + (i.getPackage() != null ? " " + i.getPackage() : ""));
        }
    }

    // ------------------------------------------------------------------ the user's and the device's steps

    static void drawer(HomeActivity home, int id) {
        // Calls the activity's drawer handler directly with the nav menu item whose id is given,
        // as if that item were tapped. findItem returns null for an unknown id.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private static Fragment top(HomeActivity home) {
        // The fragment in the content frame, or null if none is there.
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Waits for a fragment of that class on top of the content frame. */
    static Fragment top(HomeActivity home, Class<?> type) {
        // Uses the class's simple name as the failure message, so a timeout names the screen that
        // never appeared.
        assertTrue(type.getSimpleName(), Drive.until(() -> type.isInstance(top(home)), 20000));
        return top(home);
    }

    /** A push arrived: its rows are in the Message table. */
    private static void push(String rows) {
        // rows must be one or more comma-separated SQL value tuples of seven values in the column
        // order below.
        new SqlHelper(RuntimeEnvironment.getApplication()).SqlInsertQry(
                "INSERT INTO Message (Title, Description, Viewed, ScheduleID, ContentID, ImgUrl, Time) VALUES " + rows);
    }

    private static int messages() {
        // Counts through the app's own query instead of raw SQL, so it sees what the inbox would
        // see.
        return new SqlHelper(RuntimeEnvironment.getApplication()).getMessageList().size();
    }

    /** The Data of the UploadData rows, one a line. */
    static String queued() {
        StringBuilder out = new StringBuilder();
        // Each Data value is followed by '\n'. The cursor is closed after reading.
        Cursor c = new SqlHelper(RuntimeEnvironment.getApplication()).SqlQueryEx("select Data from UploadData");
        while (c.moveToNext()) {
            out.append(c.getString(0)).append('\n');
        }
        c.close();
        return out.toString();
    }

    private static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The exact confirmation text is checked before the positive button is pressed.
        assertEquals("Do you want to delete this record?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView list(HomeActivity home) {
        // Null until the inbox fragment's view exists, which the waits above rely on.
        return home.findViewById(R.id.messageRecyclerView);
    }

    private static Drawable picture(HomeActivity home) {
        // The image view of the first visible row.
        return ((ImageView) list(home).getChildAt(0).findViewById(R.id.imgPic)).getDrawable();
    }

    private static String rows(HomeActivity home) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list(home).getChildCount(); i++) {
            // Three texts per row, each followed by "|", so the result always ends with "|" unless
            // it is empty.
            for (int id : new int[]{R.id.tvName, R.id.tvMessage, R.id.tvTime}) {
                out.append(((TextView) list(home).getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return out.toString();
    }

    /** Types the message, taps send and returns the answer shown last. */
    private static String send(ChatBoatFragment chat, String message) {
        ((EditText) chat.getView().findViewById(R.id.et_message)).setText(message);
        chat.getView().findViewById(R.id.imgSend).performClick();
        // The condition is always false, so Drive.until runs its full 100 ms limit; it serves as a
        // fixed pause before reading the reply.
        Drive.until(() -> false, 100);
        return last(chat);
    }

    private static String last(ChatBoatFragment chat) {
        RecyclerView bubbles = chat.getView().findViewById(R.id.chatRecycler);
        // The wait's result is not checked; the line below reads the last laid-out bubble.
        Drive.until(() -> bubbles.getChildCount() > 0, 5000);
        return ((TextView) bubbles.getChildAt(bubbles.getChildCount() - 1).findViewById(R.id.text)).getText().toString();
    }

    /** An app on the device that takes what the filter names. */
    private static void install(HomeActivity home, String pkg, IntentFilter filter) throws Exception {
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        // The activity is named after the package with a ".Main" suffix, so each installed package
        // gets exactly one activity.
        pm.addActivityIfNotPresent(activity);
        // Implicit startActivity only resolves activities whose filters include CATEGORY_DEFAULT.
        // This also changes the caller's filter object.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, filter);
    }
}
