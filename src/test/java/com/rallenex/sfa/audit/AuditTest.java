/*
 * Drives the stock-audit, sell-in, purchase-upload, upload-result and escalation screens under
 * Robolectric the way a user would. Each test logs in, opens a drawer item, then taps views,
 * answers scanner requests and confirms dialogs. No real scanner runs: scan and capture answer the
 * newest activity-for-result the screen started, either with codes and a JPEG path or with a
 * cancel. After each tap the helpers pause briefly and then wait until no CustomProgressDialog is
 * showing, so assertions read the screen after the app's request has finished. Fresh IMEIs come
 * from one static even serial shared by every test, so within a run each call yields a new code.
 */
package com.rallenex.sfa.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.barcodereader.BarcodeCaptureActivity;
import com.rallenex.sfa.ui.ImeiSellInActivity;
import com.rallenex.sfa.ui.PreviewActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.purchaseupload.PurchaseUploadActivity;
import com.rallenex.sfa.ui.report.EscalateActivity;
import com.rallenex.sfa.ui.report.SellInUploadResultActivity;
import com.rallenex.sfa.ui.stockAudit.StockAuditActivity;
import com.rallenex.sfa.ui.stockAudit.StockAuditPreviewActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CustomProgressDialog;
import com.rallenex.sfa.utils.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stock audit, sell-in and purchase upload, sell-in result and escalation, against the
 * stand-in's audit.json: lot 35123456 (Mx Alpha 1) is billed to SD001, lot 35123457 to RDS001; a
 * phone's second IMEI is its first 14 digits + 1; 351234560000019 was approved for SD001 before.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {

    /**
     * Starts at 100000 plus twice the current millisecond count modulo 400000, so it is even and
     * six digits; for example, a remainder of 12345 gives 124690. The start changes between runs
     * and is shared by all tests in the class.
     */
    private static long serial = 100000 + System.currentTimeMillis() % 400000 * 2;

    /** A first IMEI (even serial) of the lot that nobody uploaded yet; pair(imei) is its second. */
    private static String fresh(String lot) {
        // Adding 2 keeps the serial even, which leaves every odd serial free for pair, so a second
        // IMEI never equals a first one.
        serial += 2;
        // An 8-digit lot, the 6-digit serial and a final 0 make 15 digits: lot 35123456 with
        // serial 124692 gives 351234561246920.
        return lot + serial + "0";
    }

    /**
     * Adds 1 to the first 14 digits, zero-pads them back to 14 and appends 0, so 351234561246920
     * becomes 351234561246930; the even serial becomes odd.
     */
    private static String pair(String imei) {
        return String.format("%014d", Long.parseLong(imei.substring(0, 14)) + 1) + "0";
    }

    @Test
    public void stockAuditScansUploadsAndCloses() {
        // Drawer item 8 opens the audit screen, and the picker's first partner is chosen before
        // any scan; the next test shows that scanning without a partner is refused.
        StockAuditActivity audit = partner(open("AUD001", "Aud@1234", 8, StockAuditActivity.class), 0);
        // Saved in a local so the audit screen's pause and resume can be driven by hand around the
        // preview screen.
        ActivityController<?> screen = lastController;
        String box1 = "BX" + fresh("35123456"), box2 = "BX" + fresh("35123456"), imei = fresh("35123456");
        click(audit, R.id.btnScan);
        scan(audit, box1);
        scan(audit, box2);
        // Answers the open scan request with a cancel before switching to IMEI mode.
        scan(audit, null);
        click(audit, R.id.rbImei);
        click(audit, R.id.btnScan);
        scan(audit, imei);
        scan(audit, null);
        // Two box ids plus one IMEI.
        assertEquals("3", text(audit, R.id.tvTotalCount));

        click(audit, R.id.btnAuditViewPending);
        // Paused while the preview is in front, then resumed below so the audit screen shows its
        // count after the delete.
        screen.pause();
        StockAuditPreviewActivity pending = Drive.follow(audit, StockAuditPreviewActivity.class, 20000);
        View row = row(pending.findViewById(R.id.my_recycler_view), box2);
        assertEquals("Box Id", ((TextView) row.findViewById(R.id.tvBoxId)).getText().toString());
        row.findViewById(R.id.btnDelete).performClick();
        ok("Would you like to delete the selected record ?");
        // Three rows before the delete, two after.
        assertEquals(2, ((RecyclerView) pending.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        screen.resume();
        assertEquals("2", text(audit, R.id.tvTotalCount));

        click(audit, R.id.btnAuditUpload);
        ok(audit.getString(R.string.upload_success));
        assertEquals("0", text(audit, R.id.tvTotalCount));
        click(audit, R.id.btncompleted);
        // Only box1 and the IMEI remain once box2 is deleted, hence 1 box and 1 IMEI in the
        // closing message.
        ok("Audit of SD9001 - Agarwal Distributors closed: 1 box(es), 1 IMEI(s).");
        // After closing, the picker goes back to its prompt text.
        assertEquals(audit.getString(R.string.select_sd), text(audit, R.id.spnSdRdsPartner));
    }

    @Test
    public void stockAuditRefusesBadScansAndClosingWithPendingRows() {
        StockAuditActivity audit = open("TSM001", "Tsm@1234", 8, StockAuditActivity.class);
        click(audit, R.id.btnScan);
        // Scanning before a partner is chosen only shows a toast.
        assertEquals("Please select SD/RDS/Partner First", ShadowToast.getTextOfLatestToast());
        partner(audit, 0);
        click(audit, R.id.btnScan);
        // Fourteen digits, one short of an IMEI, is refused.
        scan(audit, "35123456000012");
        assertEquals("Please scan valid value ", ShadowToast.getTextOfLatestToast());
        // Twenty-one digits is refused as well.
        scan(audit, "351234560000123456789");
        assertEquals("Please scan valid value ", ShadowToast.getTextOfLatestToast());
        String imei = fresh("35123456");
        scan(audit, imei);
        // The same IMEI twice counts once, as the toast after the cancel and the total of 1 show.
        scan(audit, imei);
        scan(audit, null);
        assertEquals("Total scanned IMEIs = 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(audit, R.id.tvTotalCount));

        click(audit, R.id.btncompleted);
        // Closing while a scanned row is still unsaved is refused.
        assertEquals("Please save all records before closing audit.", ShadowToast.getTextOfLatestToast());
        click(audit, R.id.spnSdRdsPartner);
        // Touching the picker again asks for confirmation; accepting drops the pending row and
        // clears the chosen partner.
        ok(audit.getString(R.string.sd_change_msg));
        assertEquals("0", text(audit, R.id.tvTotalCount));
        assertEquals(audit.getString(R.string.select_sd), text(audit, R.id.spnSdRdsPartner));
    }

    @Test
    public void sellInUploadShowsTheCountsOfTheServer() {
        ImeiSellInActivity sellIn = open("SD001", "Sd@12345", 25, ImeiSellInActivity.class);
        ActivityController<?> screen = lastController;
        click(sellIn, R.id.btnScanSellIn);
        // With no scan mode chosen, the scan button only shows a toast.
        assertEquals("Please select Radio Button to scan IMEI.", ShadowToast.getTextOfLatestToast());
        click(sellIn, R.id.rb_single_imei);
        // With the toggle checked, single-IMEI mode asks for the scan that scan() answers; it is
        // unchecked again before both-IMEI mode, where capture() asserts that
        // BarcodeCaptureActivity is the one asked for.
        click(sellIn, R.id.cb_toggle_scan);
        click(sellIn, R.id.btnScanSellIn);
        scan(sellIn, fresh("35123456"));
        scan(sellIn, null);
        click(sellIn, R.id.cb_toggle_scan);
        click(sellIn, R.id.rb_both_imei);
        click(sellIn, R.id.btnScanSellIn);
        String both = fresh("35123456");
        // Both-IMEI mode asks the capture screen for two codes per label.
        assertEquals(2, capture(sellIn, both, pair(both)).getIntExtra("MultiScan", 0));
        // Two unrelated first IMEIs, not a pair, so this label becomes the one counted under
        // tvImeiCombinationDoesnotMatch.
        capture(sellIn, fresh("35123456"), fresh("35123456"));
        // A code outside both lots; this row is deleted in the preview before the upload.
        capture(sellIn, "861234560000017", "861234560000025");
        // No codes: the capture screen is left with back.
        capture(sellIn);
        // One single IMEI plus three labels.
        assertEquals("4", text(sellIn, R.id.tvTotalCount));

        click(sellIn, R.id.btnViewPending);
        screen.pause();
        PreviewActivity pending = Drive.follow(sellIn, PreviewActivity.class, 20000);
        row(pending.findViewById(R.id.my_recycler_view), "861234560000017").findViewById(R.id.btn_delete).performClick();
        ok("Would you like to delete the selected record ?");
        screen.resume();
        // Removing the 86-prefixed row leaves 3.
        assertEquals("3", text(sellIn, R.id.tvTotalCount));

        SellInUploadResultActivity result = upload(sellIn);
        assertEquals("0", text(sellIn, R.id.tvTotalCount));
        // Of the 3 uploaded rows, 2 are accepted and 1, the mismatched pair, is rejected; the last
        // field is 0 because the 86-prefixed row was deleted before the upload.
        assertEquals(Arrays.asList("3", "2", "1", "1", "0"), Arrays.asList(text(result, R.id.tvTotalUploaded),
                text(result, R.id.tvTotalAccepted), text(result, R.id.tvTotalRejected),
                text(result, R.id.tvImeiCombinationDoesnotMatch), text(result, R.id.tvNotMicromax)));
    }

    @Test
    public void purchaseUploadByImeiAndByBox() {
        PurchaseUploadActivity purchase = open("RDS001", "Rds@1234", 5, PurchaseUploadActivity.class);
        click(purchase, R.id.rb_imei);
        // Choosing IMEI mode shows the IMEI fields.
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.layout_imei).getVisibility());
        click(purchase, R.id.btnScanSellIn);
        String imei1 = fresh("35123457"), imei2 = pair(imei1), box = fresh("35123457");
        // Purchase upload asks the app's own Scanner activity, with request code 111 for IMEIs and
        // 222 for boxes.
        assertEquals(Scanner.class.getName(), scan(purchase, imei1).getComponent().getClassName());
        assertEquals(111, lastRequestCode);
        scan(purchase, imei2);
        // The two scans fill the two IMEI fields and count as 2.
        assertEquals(Arrays.asList(imei1, imei2, "2"), Arrays.asList(text(purchase, R.id.et_imei1),
                text(purchase, R.id.et_imei2), text(purchase, R.id.tvTotalCount)));
        // Scanning imei1 again leaves the count at 2.
        scan(purchase, imei1);
        scan(purchase, null);
        assertEquals("2", text(purchase, R.id.tvTotalCount));
        click(purchase, R.id.rb_box);
        click(purchase, R.id.btnScanSellIn);
        scan(purchase, box);
        assertEquals(222, lastRequestCode);
        scan(purchase, null);
        // The box id lands in et_box and adds one to the total.
        assertEquals(Arrays.asList(box, "3"), Arrays.asList(text(purchase, R.id.et_box), text(purchase, R.id.tvTotalCount)));

        SellInUploadResultActivity result = upload(purchase);
        // All three rows are accepted because the lot is billed to the uploading user.
        assertEquals(Arrays.asList("3", "3", "0"), Arrays.asList(text(result, R.id.tvTotalUploaded),
                text(result, R.id.tvTotalAccepted), text(result, R.id.tvTotalRejected)));
    }

    @Test
    public void resultCountOpensItsRejectedImeis() {
        String notBilled = fresh("35123457");
        // One accepted IMEI, one from the lot billed to RDS001, and one approved earlier.
        SellInUploadResultActivity result = uploadSingles(fresh("35123456"), notBilled, "351234560000019");
        click(result, R.id.layoutAlreadyActivated);
        click(result, R.id.layoutTotalAccepted);
        // Taps on the already-activated and accepted counts open nothing; 300 ms are allowed for a
        // screen to start before checking.
        Drive.until(() -> false, 300);
        assertNull(shadowOf(result).getNextStartedActivity());

        click(result, R.id.layoutNotBilled);
        EscalateActivity detail = Drive.follow(result, EscalateActivity.class, 20000);
        // The not-billed list is opened with flag 2.
        assertEquals(2, detail.getIntent().getIntExtra(Constant.Flag, 0));
        View row = row(detail.findViewById(R.id.EscalateRecyclerView), notBilled);
        assertEquals("Not billed to you", ((TextView) row.findViewById(R.id.tvRemarks)).getText().toString());
        assertEquals("Mx Beta 2", ((TextView) row.findViewById(R.id.tvModel)).getText().toString());
        // Not-billed rows can be escalated, while the already-approved list below hides the
        // button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnEscalate).getVisibility());

        click(result, R.id.layoutAlredyApprove);
        EscalateActivity approved = Drive.follow(result, EscalateActivity.class, 20000);
        assertNotNull(row(approved.findViewById(R.id.EscalateRecyclerView), "351234560000019"));
        assertEquals(View.GONE, approved.findViewById(R.id.btnEscalate).getVisibility());
    }

    @Test
    public void escalateSendsTheCheckedImeis() {
        // Replacing the lot's first two digits with 86 gives a code outside both lots; the other
        // IMEI is from the lot not billed to SD001.
        String notMicromax = "86" + fresh("35123456").substring(2), notBilled = fresh("35123457");
        SellInUploadResultActivity result = uploadSingles(notMicromax, notBilled);
        click(result, R.id.layoutTotalRejected);
        EscalateActivity escalate = Drive.follow(result, EscalateActivity.class, 20000);
        click(escalate, R.id.btnEscalate);
        // Escalating with nothing checked only shows a toast.
        assertEquals("Please select at least one IMEI", ShadowToast.getTextOfLatestToast());
        // A tap on the row checks its box.
        row(escalate.findViewById(R.id.EscalateRecyclerView), notMicromax).performClick();
        click(escalate, R.id.btnEscalate);
        ok("1 IMEI(s) escalated.");
        // Confirming the dialog closes the escalation screen.
        assertTrue(escalate.isFinishing());

        click(result, R.id.layoutTotalRejected);
        EscalateActivity again = Drive.follow(result, EscalateActivity.class, 20000);
        RecyclerView list = again.findViewById(R.id.EscalateRecyclerView);
        // Reopened, the escalated IMEI comes back checked and the other comes back unchecked.
        assertTrue(((CheckBox) row(list, notMicromax).findViewById(R.id.chkEscalate)).isChecked());
        assertTrue(!((CheckBox) row(list, notBilled).findViewById(R.id.chkEscalate)).isChecked());
    }

    // ---- helpers: the user's taps, the scanner's answers and the dialogs the user reads ----

    private static ActivityController<?> lastController;
    /**
     * Request code of the scan answered last, set by lastScan; lastController above is set by
     * open.
     */
    private static int lastRequestCode;

    /** Logs in and opens the drawer item; the screen's controller is kept in lastController. */
    private static <T extends Activity> T open(String user, String password, int item, Class<T> screen) {
        HomeActivity home = Drive.login(user, password);
        // Drawer items are picked by calling the activity's listener with the menu item of that
        // id, not by tapping the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Intent[] next = new Intent[1];
        // Polls for up to 20000 ms for the home screen to start an activity; the one-element array
        // carries the intent out of the lambda.
        assertTrue(Drive.until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 20000));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // setup() brings the screen to resumed with the intent home started, so it receives the
        // same extras.
        ActivityController<T> c = Robolectric.buildActivity(screen, next[0]).setup();
        lastController = c;
        // Waits out the screen's first request before the test touches it.
        settle();
        return c.get();
    }

    /** Picks the SD/RDS/partner at this position of the picker. */
    private static StockAuditActivity partner(StockAuditActivity audit, int position) {
        click(audit, R.id.spnSdRdsPartner);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Chooses the entry as a tap on the picker's list would.
        shadowOf(pick).clickOnItem(position);
        // A short pause lets the choice reach the picker's text before the comparison.
        Drive.until(() -> false, 100);
        assertEquals(pick.getListView().getAdapter().getItem(position), text(audit, R.id.spnSdRdsPartner));
        return audit;
    }

    /** Uploads from a sell-in or purchase screen, confirms the success and opens the result screen. */
    private static SellInUploadResultActivity upload(Activity screen) {
        click(screen, R.id.btnUploadSellIn);
        // Waits for the success dialog and accepts it, then follows the result screen for up to
        // 20000 ms.
        ok(screen.getString(R.string.upload_success_msg));
        return Drive.follow(screen, SellInUploadResultActivity.class, 20000);
    }

    /** SD001 scans these one by one (zxing, single IMEI) and uploads them. */
    private static SellInUploadResultActivity uploadSingles(String... imeis) {
        // Same drawer item and mode as the sell-in test, with the toggle checked for the
        // single-code scanner.
        ImeiSellInActivity sellIn = open("SD001", "Sd@12345", 25, ImeiSellInActivity.class);
        click(sellIn, R.id.rb_single_imei);
        click(sellIn, R.id.cb_toggle_scan);
        click(sellIn, R.id.btnScanSellIn);
        for (String imei : imeis) {
            scan(sellIn, imei);
        }
        // The cancel closes the last open scan request before the upload.
        scan(sellIn, null);
        return upload(sellIn);
    }

    /** The scan the screen asked for last (Robolectric hands out the newest first; older ones were answered). */
    private static Intent lastScan(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // Takes the newest request first, before the loop below pops the rest.
        ShadowActivity.IntentForResult last = shadow.getNextStartedActivityForResult();
        // Each check of the condition pops one entry from each queue, so the loop ends only when
        // both are empty and later calls see only new requests; the body just lets 0 ms pass.
        while (shadow.getNextStartedActivityForResult() != null || shadow.getNextStartedActivity() != null) {
            Drive.until(() -> false, 0);
        }
        // Fails when the screen started no scan since the last answer.
        assertNotNull("no scan was started", last);
        lastRequestCode = last.requestCode;
        return last.intent;
    }

    /** Answers the zxing scan as the scanner does: the code and its picture, or a cancel for null. */
    private static Intent scan(Activity screen, String code) {
        Intent asked = lastScan(screen);
        Intent data = null;
        if (code != null) {
            // The text, CODE_128 as its format, and the path of a real JPEG.
            data = new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128")
                    .putExtra("SCAN_RESULT_IMAGE_PATH", picture(screen));
        }
        // A null code is answered as a cancel with no data.
        shadowOf(screen).receiveResult(asked, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Gives the screen 50 ms to handle the result, which may start the next scan.
        Drive.until(() -> false, 50);
        return asked;
    }

    /** Answers BarcodeCaptureActivity with the codes it read and the label's picture; no codes: back. */
    private static Intent capture(Activity screen, String... codes) {
        Intent asked = lastScan(screen);
        assertEquals(BarcodeCaptureActivity.class.getName(), asked.getComponent().getClassName());
        // Codes travel as a string list under Result, with the picture under ImagePath; with no
        // codes the data is null.
        Intent data = codes.length == 0 ? null : new Intent()
                .putStringArrayListExtra("Result", new ArrayList<>(Arrays.asList(codes)))
                .putExtra("ImagePath", picture(screen));
        // The result code is 0 in both cases, so only the data tells codes apart from back.
        shadowOf(screen).receiveResult(asked, 0, data);
        Drive.until(() -> false, 50);
        return asked;
    }

    /** A JPEG in the cache directory, as the scanner leaves one. */
    private static String picture(Activity screen) {
        try {
            // A new temp file on each call, in the screen's cache directory.
            File file = File.createTempFile("barcodeimage", ".jpg", screen.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // An 8x8 bitmap compressed at quality 80 yields a small but decodable JPEG.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure fails the test instead of returning a path with no file.
            throw new AssertionError(e);
        }
    }

    private static void click(Activity screen, int id) {
        // Every tap is followed by a 50 ms pause and then a wait for any progress dialog to close,
        // so the next assertion sees the loaded screen.
        screen.findViewById(id).performClick();
        Drive.until(() -> false, 50);
        settle();
    }

    /** Waits until the app's request is answered (its progress dialog closes). */
    private static void settle() {
        // Fails the test if a CustomProgressDialog is still showing after 20000 ms.
        assertTrue(Drive.until(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()), 20000));
    }

    /** Waits for the dialog with this message and taps its OK. */
    private static void ok(String message) {
        AlertDialog[] found = new AlertDialog[1];
        // Matches the whole message exactly; String.valueOf turns a missing message into the text
        // null, which none of the messages passed here equals.
        assertTrue("no dialog \"" + message + "\"", Drive.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        }, 20000));
        // Taps OK, then waits for any request the tap started.
        found[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> false, 50);
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String shown) {
        // Gives the adapter 100 ms to lay out its rows; only rows attached to the list are
        // searched, so a row scrolled out of view is not found.
        Drive.until(() -> false, 100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    private static boolean shows(View view, String shown) {
        // Searches depth-first through the row's views; a text must equal the shown string
        // exactly, not just contain it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), shown)) {
                return true;
            }
        }
        return false;
    }
}
