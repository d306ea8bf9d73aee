package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.VideoWebViewActivity;
import com.rallenex.sfa.ui.chatbot.ChatBoatFragment;
import com.rallenex.sfa.ui.contactus.ContactUsFragment;
import com.rallenex.sfa.ui.fragment.ProductFragment;
import com.rallenex.sfa.ui.fragment.SchemeAndPriceFragment;
import com.rallenex.sfa.ui.fragment.stock.StockFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.ChangePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Chat with Us (drawer 17, the dashboard's chat button): answers and screens from the sheet downloaded at login (J16, J23). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String GREETING = "Hi! I am the MCM assistant. Send a number:";
    private static final String CDN = "https://cdn.example/MConnect/";

    @Test
    public void dashboardChatAnswersAndOpensTheScreensItNames() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        assertTrue(Drive.until(() -> home.findViewById(R.id.btn_chat) != null, 20000));
        home.findViewById(R.id.btn_chat).performClick();
        ChatBoatFragment chat = (ChatBoatFragment) top(home, ChatBoatFragment.class);
        assertTrue(last(chat), last(chat).startsWith(GREETING));
        assertTrue(send(chat, "Hello").startsWith(GREETING));
        Object[][] cases = {{"1", ChangePasswordFragment.class}, {"2", SchemeAndPriceFragment.class, CDN + "SchemeLetter1.png", "Scheme"},
                {"4", SchemeAndPriceFragment.class, CDN + "SchemeLetter3.png", "Scheme"}, {"5", ProductFragment.class},
                {"6", StockFragment.class}, {"7", ContactUsFragment.class}, {"change", ChangePasswordFragment.class},
                {"May", SchemeAndPriceFragment.class, CDN + "RTPriceMay20.png", "Price"},
                {"june", SchemeAndPriceFragment.class, CDN + "RTPriceJune20.png", "Price"}, {"Product", ProductFragment.class},
                {"stock", StockFragment.class}};
        for (Object[] c : cases) {
            assertEquals("Okay", send(chat, (String) c[0]));
            Fragment shown = top(home, (Class<?>) c[1]);
            if (c.length > 2) {
                Bundle args = shown.getArguments();
                assertEquals(c[0] + "", c[2] + "|" + c[3], args.getString("IMAGE_URL") + "|" + args.getString("FROM"));
            }
            home.onBackPressed();
            top(home, ChatBoatFragment.class);
        }
        assertEquals("Okay", send(chat, "8"));
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(send(chat, "Contact").startsWith("Thanks! We got that.\n\nFor Customer Support - "));
        assertEquals("Hi User,\n Please write keyword as per given above only.", send(chat, "price list"));
    }

    @Test
    public void chatWithoutTheSheetStillAnswers() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // the download at login failed: no sheet in the cache
        File sheet = new File(home.getCacheDir(), "files/chatList.xls");
        assertTrue(Drive.until(sheet::exists, 20000));
        sheet.delete();
        InboxTest.drawer(home, 17);
        ChatBoatFragment chat = (ChatBoatFragment) top(home, ChatBoatFragment.class);
        assertEquals("Hi", last(chat));
        assertEquals("Hi", send(chat, "Hi"));
        assertEquals("Hi User,\n Please write keyword as per given above only.", send(chat, "1"));
    }

    /** Waits for a fragment of that class on top of the content frame. */
    static Fragment top(HomeActivity home, Class<?> type) {
        assertTrue(type.getSimpleName(), Drive.until(() -> type.isInstance(
                home.getSupportFragmentManager().findFragmentById(R.id.flContent)), 20000));
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Types the message, taps send and returns the answer shown last. */
    private static String send(ChatBoatFragment chat, String message) {
        ((EditText) chat.getView().findViewById(R.id.et_message)).setText(message);
        chat.getView().findViewById(R.id.imgSend).performClick();
        Drive.until(() -> false, 100);
        return last(chat);
    }

    private static String last(ChatBoatFragment chat) {
        RecyclerView bubbles = chat.getView().findViewById(R.id.chatRecycler);
        Drive.until(() -> bubbles.getChildCount() > 0, 5000);
        return ((TextView) bubbles.getChildAt(bubbles.getChildCount() - 1).findViewById(R.id.text)).getText().toString();
    }
}
