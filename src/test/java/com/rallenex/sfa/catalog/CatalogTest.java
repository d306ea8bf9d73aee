/*
 * Drives the drawer's stock, product info, scheme letter, price list, protection plan, payout and
 * user manual screens under Robolectric and compares what they show with fixed expected values.
 * open logs in, picks a drawer item and waits until a fragment is on the back stack and a view
 * sits in flContent. find and text then look only inside the last child of flContent, the fragment
 * on top. Screens are read by flattening every visible, non-empty TextView depth-first into one
 * string joined by |, so a single assertion checks labels, rows and totals together. Waits poll
 * for up to 20000 ms for data, charts and images that load in the background.
 */
package com.rallenex.sfa.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.PdfViewerActivity;
import com.rallenex.sfa.ui.VideoWebViewActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stock, product info, scheme letter / price list, protection plan, payout and user manual, from the drawer.
 * Glide decodes the pictures only with its androidx.exifinterface dependency on the classpath; saving a
 * picture to the gallery needs --add-opens java.base/java.io=ALL-UNNAMED (Robolectric on JDK 17).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void stockTabsAndDrillDowns() {
        HomeActivity home = open("TSM001", "Tsm@1234", 19);
        // Labels with whole-number values in chart order: 65 + 60 + 5 = 130, the total below.
        assertEquals("Feature Phone=65 Smart Phone=60 Tablet=5 ", slices(home, R.id.model_piechart));
        assertEquals("130", text(home, R.id.tvTotalStock));
        assertTrue(text(home, R.id.tvStockDate).endsWith(" (Morning)"));
        tapSlice(home, R.id.model_piechart, "Smart Phone");
        // After the headers come serial number, model and stock for each row, then the total: 20 +
        // 40 = 60, the Smart Phone slice.
        assertEquals("S.N.|Model|Current Stock|1|N10|20|2|N20|40|60|", drillDown(home));

        TabLayout tabs = find(home, R.id.tab_stock);
        // The second tab splits the same 130 by channel: 70 + 50 + 10.
        tabs.getTabAt(1).select();
        assertEquals("MD=70 RT=50 SD=10 ", slices(home, R.id.channel_piechart));
        tapSlice(home, R.id.channel_piechart, "RT");
        // Two RT partners, 37 + 13 = 50.
        assertEquals("Partner Code|Partner Name|Current Stock|RT001|Sample Mobile Store|37|RT002|Example Phone Corner|13|50|",
                drillDown(home));

        tabs.getTabAt(2).select();
        // The third tab splits by state: 107 + 23 = 130.
        assertEquals("Delhi=107 Haryana=23 ", slices(home, R.id.geo_piechart));
        tapSlice(home, R.id.geo_piechart, "Haryana");
        // Haryana's districts, 10 + 13, make 23.
        assertEquals("State|District|Current Stock|Haryana|Faridabad|10|Haryana|Gurugram|13|23|", drillDown(home));
    }

    @Test
    public void stockOfUserWithoutPartnersShowsNoRecord() {
        HomeActivity home = Drive.login("AUD001", "Aud@1234");
        // Opens the drawer item directly and waits for the toast instead of a fragment view.
        drawer(home, 19);
        Drive.until(() -> "No record found".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        // The total stays empty.
        assertEquals("", text(home, R.id.tvTotalStock));
    }

    @Test
    public void productInfoTabsModelsAndDownload() {
        HomeActivity home = open("RT001", "Rt@12345", 14);
        // Pictures are told apart by the colour of one pixel.
        assertImage(home, R.id.imgProductPreview, 0xff1e88e5);
        Spinner models = find(home, R.id.spnrModel);
        // The first tab lists two models; choosing the second loads its own picture.
        assertEquals("[N10, F1]", items(models).toString());
        models.setSelection(1);
        assertImage(home, R.id.imgProductPreview, 0xff43a047);
        find(home, R.id.btnLoadImage).performClick();
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());

        TabLayout tabs = find(home, R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Each tab lists its own models; the third lists all four.
        assertEquals("[N20]", items(models).toString());
        assertImage(home, R.id.imgProductPreview, 0xfffb8c00);
        tabs.getTabAt(2).select();
        assertEquals("[N10, F1, N20, T8]", items(models).toString());
    }

    @Test
    public void productImageNotOnServerFailsAndCannotBeSaved() {
        HomeActivity home = open("RT001", "Rt@12345", 14);
        assertImage(home, R.id.imgProductPreview, 0xff1e88e5);
        ((TabLayout) find(home, R.id.tab_layout)).getTabAt(2).select();
        ((Spinner) find(home, R.id.spnrModel)).setSelection(3);
        // Index 3 is T8, the fourth model on the third tab; its picture never loads.
        Drive.until(() -> "Failed to Load".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("Failed to Load", ShadowToast.getTextOfLatestToast());
        find(home, R.id.btnLoadImage).performClick();
        // Saving then shows the loading toast instead of the saved one.
        assertEquals("Loading image please wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemeLetterAndPriceListImages() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // Drawer item 12 opens a category chooser; entry 0 leads to the scheme letter.
        chooseCategory(home, 12, 0);
        assertImage(home, R.id.imgPreview, 0xff8e24aa);
        assertEquals("Scheme Letter", title(home));
        find(home, R.id.imgDownload).performClick();
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        // Drawer item 13 with the second category leads to the price list.
        chooseCategory(home, 13, 1);
        assertImage(home, R.id.imgPreview, 0xff6d4c41);
        assertEquals("Price List", title(home));
    }

    @Test
    public void protectionPlanBuyNowOpensWarrantyPageWithEncryptedCustomer() throws Exception {
        HomeActivity home = open("AUD001", "Aud@1234", 20);
        assertImage(home, R.id.imgPreview, 0xffe53935);
        // Clears earlier started intents so the next one read is the button's.
        shadowOf(home).clearNextStartedActivities();
        find(home, R.id.btn_buy_now).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        String prefix = "https://warranty.example/WarrantyRegistration/Home/index?";
        assertTrue(url, url.startsWith(prefix));
        // The test decrypts with one byte string serving as both the AES key and the CBC IV.
        byte[] key = "YOUR_ENCRYPTION_".getBytes("UTF-8");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // Reverses the query's encoding: the text after the prefix is URL-decoded, read as Base64
        // by the MIME decoder, which skips line breaks, and then decrypted.
        byte[] plain = c.doFinal(java.util.Base64.getMimeDecoder().decode(Uri.decode(url.substring(prefix.length()))));
        // The plain query carries a source tag and the logged-in user's code.
        assertEquals("src=Mconnect&CID=AUD001", new String(plain, "UTF-8"));
    }

    @Test
    public void payoutOfEachPastMonth() {
        HomeActivity home = open("RT001", "Rt@12345", 16);
        Spinner months = find(home, R.id.spinner_month);
        DateTimeFormatter item = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
        // The spinner lists the three months before the current one, newest first.
        YearMonth now = YearMonth.now();
        assertEquals("[" + now.minusMonths(1).format(item) + ", " + now.minusMonths(2).format(item) + ", "
                + now.minusMonths(3).format(item) + "]", items(months).toString());
        String paid = paid(now.minusMonths(1));
        // Rs. 1,234.5 is the rows' 1,200.5 + 34, and volume 15 is 12 + 3; each row reads partner,
        // scheme, slab, quantity, payout, UTR and date, then one more value.
        assertEquals("Payout for " + now.minusMonths(1).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH))
                + "|Rs. 1,234.5|Volume: 15|15|1,234.5|RT001|Volume Booster|10-19|12|1,200.5|UTR1001|" + paid
                + "|60|RT001|Tablet Push|1-4|3|34|UTR1002|" + paid + "|1.7|", payout(home, "Rs. 1,234.5"));
        months.setSelection(1);
        // The month two back has a single 25-unit row.
        assertTrue(payout(home, "Rs. 5,000").endsWith("|Volume: 25|25|5,000|RT001|Volume Booster|20+|25|5,000|UTR0901|"
                + paid(now.minusMonths(2)) + "|250|"));
        months.setSelection(2);
        // The month three back has zero totals and no rows.
        assertTrue(payout(home, "Rs. 0").endsWith("|Rs. 0|Volume: 0|0|0|"));
    }

    @Test
    public void userManualVideoAndPdf() {
        HomeActivity home = open("RT001", "Rt@12345", 15);
        find(home, R.id.btnVideo).performClick();
        VideoWebViewActivity video = Drive.follow(home, VideoWebViewActivity.class, 20000);
        // The video page is loaded as HTML data that embeds the player with autoplay.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.videoView)).getLastLoadData().data
                .contains("src=\"https://www.youtube.com/embed/tAID85lOeBA?autoplay=1\""));

        find(home, R.id.btnPdf).performClick();
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // With activity checking off, the PDF link goes out as a plain view intent.
        assertEquals("http://docs.example/manual/RTMANUAL.pdf", pdf.getDataString());
        // A device with no app for the link: the manual opens in the app's own viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        find(home, R.id.btnPdf).performClick();
        PdfViewerActivity viewer = Drive.follow(home, PdfViewerActivity.class, 20000);
        // The viewer loads the manual through a document-viewer URL whose file host differs from
        // the view intent's.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://files.example/manuals/RTMANUAL.pdf",
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ the user's steps

    private static HomeActivity open(String user, String password, int drawerId) {
        HomeActivity home = Drive.login(user, password);
        drawer(home, drawerId);
        // Ready once a fragment is on the back stack and flContent has a child.
        Drive.until(() -> home.getSupportFragmentManager().getBackStackEntryCount() > 0 && lastFragmentView(home) != null, 20000);
        return home;
    }

    private static void drawer(HomeActivity home, int id) {
        // Calls the activity's listener with the menu item of that id, as a tap on the drawer
        // would.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private static void chooseCategory(HomeActivity home, int drawerId, int item) {
        drawer(home, drawerId);
        // The category chooser is the latest dialog, an androidx AlertDialog; its first entry is
        // checked to be In Mobile.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("In Mobile", list.getAdapter().getItem(0).toString());
        // Passes the position as the id too, with no view.
        list.performItemClick(null, item, item);
    }

    private static String slices(HomeActivity home, int chartId) {
        // Waits until the chart is in the top fragment and has data.
        Drive.until(() -> find(home, chartId) != null && ((PieChart) find(home, chartId)).getData() != null, 20000);
        StringBuilder out = new StringBuilder();
        for (PieEntry e : ((PieChart) find(home, chartId)).getData().getDataSet().getEntries()) {
            // Values are cut to int, so 65.0 prints as 65.
            out.append(e.getLabel()).append('=').append((int) e.getY()).append(' ');
        }
        return out.toString();
    }

    /** What a tap on the slice does: the chart hands its entry to the listener. */
    private static void tapSlice(HomeActivity home, int chartId, String label) {
        PieChart chart = find(home, chartId);
        List<PieEntry> entries = chart.getData().getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel().equals(label)) {
                // Calls the chart's listener directly, as a tap would, with a highlight at the
                // entry's index and value in data set 0; every entry with that label is sent.
                chart.getOnChartValueSelectedListener().onValueSelected(entries.get(i), new Highlight(i, entries.get(i).getY(), 0));
            }
        }
    }

    /** The drill-down list on top (headers, rows, total) and the toolbar title; then back to the tabs. */
    private static String drillDown(HomeActivity home) {
        // Ready once the total has text and every item of the list is laid out.
        Drive.until(() -> find(home, R.id.tvTotal) != null && text(home, R.id.tvTotal).length() > 0
                && laidOut(find(home, R.id.recycler_model_wise)), 20000);
        assertEquals("Stock", title(home));
        String shown = texts(lastFragmentView(home), new StringBuilder()).toString();
        // Goes back to the tabs, then waits until the drill-down's total leaves the top fragment.
        home.onBackPressed();
        Drive.until(() -> find(home, R.id.tvTotal) == null, 20000);
        // Drops the total's own label, so the result ends with the bare total.
        return shown.replace("Total|", "");
    }

    /** Month, payout, volume, totals and the rows, once the payout shown is the given one. */
    private static String payout(HomeActivity home, String total) {
        // Waiting on the expected total keeps a reading taken after a month change from picking up
        // the figures shown before it.
        Drive.until(() -> total.equals(text(home, R.id.tvPayout)) && laidOut(find(home, R.id.recycler_payout)), 20000);
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tvPayoutOfMonth, R.id.tvPayout, R.id.tvVolume, R.id.tvTotalQty, R.id.tvTotalPayout}) {
            out.append(text(home, id)).append('|');
        }
        // Header fields first, then the list's rows appended to the same builder.
        return texts(find(home, R.id.recycler_payout), out).toString();
    }

    // ------------------------------------------------------------------ reading the screen

    private static boolean laidOut(RecyclerView list) {
        // True only when every adapter item has a child view.
        return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount();
    }

    private static View lastFragmentView(HomeActivity home) {
        ViewGroup content = home.findViewById(R.id.flContent);
        // The last child is the most recently added fragment view; null when none is shown yet.
        return content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(HomeActivity home, int id) {
        View top = lastFragmentView(home);
        // Unchecked cast to the caller's view type; null while no fragment view is shown.
        return top == null ? null : (T) top.findViewById(id);
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so blank fields add no separator.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) find(home, id)).getText().toString();
    }

    private static String title(HomeActivity home) {
        // The title is read from the action bar's custom view, not its plain title.
        return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.titleview)).getText().toString();
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.add(spinner.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /** Waits for the image view to show the stand-in's picture of that colour. */
    private static void assertImage(HomeActivity home, int imageId, int rgb) {
        // Polls until the colour matches, then asserts, so a timeout fails with both colours
        // shown.
        Drive.until(() -> Integer.valueOf(rgb).equals(colour(find(home, imageId))), 20000);
        assertEquals(Integer.valueOf(rgb), colour(find(home, imageId)));
    }

    private static Integer colour(ImageView view) {
        // Colour of pixel (2, 2) of a bitmap drawable; null for any other drawable or none, such
        // as while loading.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2) : null;
    }

    private static String paid(YearMonth month) {
        // The 10th of the following month, formatted dd-MMM-yyyy with English month names.
        return month.plusMonths(1).atDay(10).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }
}
