/*
 * Drives the ISD request and ISD transfer screens end to end as TSM001. Each test reaches its
 * screen through open(), which logs in, picks the drawer entry, waits for the matching dashboard
 * fragment and taps a tile. Setup that a test is not about goes straight through WebApiInterface
 * with blocking calls: raising or approving a request, saving a transfer, listing transfer
 * choices. row(), find(), select() and position() locate list rows and spinner items by their
 * label or request id, and yes() confirms the latest dialog. Tests that need a request raise their
 * own and then find it by the id the server returned, not by its position.
 */
package com.rallenex.sfa.isd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericRequestDto;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.isd_request.ISDAgencySelectionActivity;
import com.rallenex.sfa.ui.isd_request.ISDDashboardFragment;
import com.rallenex.sfa.ui.isd_request.ISDRegisterActivity;
import com.rallenex.sfa.ui.isd_request.ISDRequestListActivity;
import com.rallenex.sfa.ui.isd_request.ISDStatusUpdateActivity;
import com.rallenex.sfa.ui.isd_transfer.ISDTransferApprovalActivity;
import com.rallenex.sfa.ui.isd_transfer.ISDTransferDashboardFragment;
import com.rallenex.sfa.ui.isd_transfer.ISDTransferRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** ISD request and ISD transfer: TSM001 (UserID 1007) manages RT001, RT002, RT003 and their ISDs. */
@RunWith(RobolectricTestRunner.class)
public class IsdTest {

    /**
     * The UserID of TSM001, used as the acting user in the direct API setup calls.
     */
    private static final int TSM = 1007;

    @Test
    public void raiseIsdRequestForRetailer() {
        ISDRegisterActivity screen = open(22, ISDRegisterActivity.class, R.id.iv_isd_register);
        Spinner retailer = screen.findViewById(R.id.spn_retailer);
        // Four entries are awaited before the form is used.
        assertTrue(Drive.until(() -> retailer.getCount() == 4, 20000));
        // the screen refuses an empty form: no retailer, no potentials, and asks nothing
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please select a retailer", ShadowToast.getTextOfLatestToast());
        assertEquals("Potential before ISD is required", String.valueOf(til(screen, R.id.til_potential_before_isd).getError()));
        assertEquals("Potential after ISD is required", String.valueOf(til(screen, R.id.til_potential_after_isd).getError()));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // select() throws when the label is missing, so an absent retailer fails here instead of
        // leaving position 0 chosen.
        retailer.setSelection(select(retailer, "RT002 - Example Phone Corner"));
        // The retailer's name and code are filled in asynchronously, so the name is awaited before
        // the code is read.
        assertTrue(Drive.until(() -> text(screen, R.id.til_retailer_name).equals("Example Phone Corner"), 20000));
        assertEquals("RT002", text(screen, R.id.til_retailer_code));
        til(screen, R.id.til_potential_before_isd).getEditText().setText("120000");
        til(screen, R.id.til_potential_after_isd).getEditText().setText("180000");
        screen.findViewById(R.id.btn_register).performClick();
        // Confirms the dialog the register click opened; the screen must then finish on its own.
        yes();
        assertTrue(Drive.until(screen::isFinishing, 20000));
        // The request id comes from the server, so only its digits are matched.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("ISD request \\d+ raised for Example Phone Corner\\."));
    }

    @Test
    public void pendingRequestIsApprovedFromTheList() {
        // Raised directly through the API, so the list holds a fresh pending request with a known
        // id.
        String id = raise(5001, "RT001");
        ISDRequestListActivity list = open(22, ISDRequestListActivity.class, R.id.iv_isd_approve);
        View row = row(list, id);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.performClick();
        // Tapping a row opens the status screen for that request.
        ISDStatusUpdateActivity update = Drive.follow(list, ISDStatusUpdateActivity.class, 20000);
        assertEquals(id, text(update, R.id.til_request_id));
        assertEquals("Sample Mobile Store", text(update, R.id.til_retailer_name));
        assertEquals("Pending", text(update, R.id.til_status));
        update.findViewById(R.id.btn_approve).performClick();
        yes();
        // After approval the list screen is started again, and the same row must now read
        // Approval.
        ISDRequestListActivity again = Drive.follow(update, ISDRequestListActivity.class, 20000);
        View approved = row(again, id);
        assertEquals("Approval", ((TextView) approved.findViewById(R.id.tv_status)).getText().toString());
        approved.performClick();
        // Tapping an approved row answers with this toast.
        assertEquals("This request is already approved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agencyIsChosenForApprovedRequest() {
        String id = raise(5007, "RT003");
        // Approved directly so the request can be offered on the agency screen.
        approve(id, TSM);
        ISDAgencySelectionActivity screen = open(22, ISDAgencySelectionActivity.class, R.id.iv_isd_aggency_select);
        Spinner retailer = screen.findViewById(R.id.spn_retailer);
        Spinner agency = screen.findViewById(R.id.spn_agency);
        // The entries arrive asynchronously. position() returns -1 until an entry with this
        // request id appears.
        assertTrue(Drive.until(() -> position(retailer, id) > 0, 20000));
        retailer.setSelection(position(retailer, id));
        // Choosing the retailer loads the agencies, and three entries are awaited before one is
        // picked.
        assertTrue(Drive.until(() -> agency.getCount() == 3, 20000));
        assertEquals("Demo Mobile Hub", text(screen, R.id.til_retailer_name));
        assertEquals("Delhi", text(screen, R.id.til_state));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please select an agency", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        agency.setSelection(select(agency, "Example Manpower Services"));
        screen.findViewById(R.id.btn_register).performClick();
        yes();
        assertTrue(Drive.until(() -> ("Example Manpower Services assigned to ISD request " + id + ".")
                .equals(ShadowToast.getTextOfLatestToast()), 20000));
        // After assignment the form is cleared, so the retailer name is empty again.
        assertEquals("", text(screen, R.id.til_retailer_name));
        // the request has its agency: it no longer waits for one
        assertFalse(api().callRequestedRetailerApi(generic()).toBlocking().first().<AttendanceRetailerResponse>getResult()
                .stream().anyMatch(r -> id.equals(r.getRequestId())));
    }

    @Test
    public void transferRequestIsSavedForApproval() {
        ISDTransferRequestActivity screen = open(23, ISDTransferRequestActivity.class, R.id.iv_transfer_request);
        Spinner isd = screen.findViewById(R.id.spn_isd);
        Spinner retailer = screen.findViewById(R.id.spn_retailer);
        // Four ISDs are awaited before anything is chosen.
        assertTrue(Drive.until(() -> isd.getCount() == 4, 20000));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.btn_submit).performClick();
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("Please select an ISD"));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        isd.setSelection(select(isd, "ISD002 - Imran Promoter"));
        // Choosing the ISD loads the retailer spinner. The label at index 1 is kept to compare
        // with what the server saved.
        assertTrue(Drive.until(() -> retailer.getCount() == 3, 20000));
        String target = retailer.getItemAtPosition(1).toString();
        retailer.setSelection(1);
        screen.findViewById(R.id.btn_submit).performClick();
        yes();
        assertTrue(Drive.until(screen::isFinishing, 20000));
        List<ISDTransferRequestListModel> pending = api().callISDTransferListApi(generic()).toBlocking().first().getResult();
        // The newest transfer is taken to be the last entry of the pending list returned for the
        // TSM.
        ISDTransferRequestListModel saved = pending.get(pending.size() - 1);
        assertEquals("ISD002", saved.getiSDCode());
        assertEquals(target, saved.getRetailerCode() + " - " + saved.getRetailerName());
    }

    @Test
    public void approvedTransferLeavesPendingListAndMovesIsd() {
        // The transfer is created through the API for ISD user 2003, shown as ISD003 on the
        // approval screen, using the first retailer it may move to.
        ISDTransferRetailerListModel to = choices(2003).get(0);
        ISDTransferRequestModel m = new ISDTransferRequestModel();
        m.setISDUserId(2003);
        m.setRetailerId(to.getRetailerCode());
        m.setCreatedBy(TSM);
        // The single result carries the new transfer id, which the approval list shows in its
        // request id view.
        String id = String.valueOf(api().callSaveISDTransferApi(m).toBlocking().first().getSingleResult());
        ISDTransferApprovalActivity screen = open(23, ISDTransferApprovalActivity.class, R.id.iv_transfer_approve);
        View row = row(screen, id);
        assertEquals("ISD003", ((TextView) row.findViewById(R.id.tv_isd_code)).getText().toString());
        row.performClick();
        // Tapping the row opens a dialog, and its positive button approves the transfer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(() -> "Request Updated Successfully".equals(ShadowToast.getTextOfLatestToast()), 20000));
        RecyclerView recycler = screen.findViewById(R.id.isd_recycler);
        TextView none = screen.findViewById(R.id.tv_no_request);
        // Either the empty-list message or the row's absence counts as the transfer having left
        // the pending list.
        assertTrue(Drive.until(() -> none.isShown() || find(recycler, id) == null, 20000));
        // the ISD now works at the new retailer: it is no longer among the places it can move to
        assertFalse(choices(2003).stream().anyMatch(r -> r.getRetailerCode() == to.getRetailerCode()));
    }

    @Test
    public void rejectNeedsRemarksAndAnAlreadyDecidedRequestIsRefused() {
        // Raised directly so the rejection targets a fresh pending request.
        String id = raise(5002, "RT002");
        ISDRequestListActivity list = open(22, ISDRequestListActivity.class, R.id.iv_isd_approve);
        row(list, id).performClick();
        ISDStatusUpdateActivity update = Drive.follow(list, ISDStatusUpdateActivity.class, 20000);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.btn_reject).performClick();
        // Rejecting with empty remarks only marks the field with an error; no confirmation dialog
        // opens.
        assertEquals("Remarks are required", String.valueOf(til(update, R.id.til_remarks).getError()));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // meanwhile the BM (UserID 1008) approves it: the reject the TSM then confirms is refused
        approve(id, 1008);
        til(update, R.id.til_remarks).getEditText().setText("Store too small");
        update.findViewById(R.id.btn_reject).performClick();
        yes();
        // The refusal arrives as a dialog titled Alert, and the wait requires it to be showing,
        // not just to exist.
        assertTrue(Drive.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Alert".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 20000));
        assertEquals("ISD request " + id + " is already approved.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A refused update leaves the screen open and starts no other screen.
        assertFalse(update.isFinishing());
        assertEquals(null, shadowOf(update).getNextStartedActivity());
    }

    // --- the user's way in: login, the drawer entry, the dashboard tile -----------------------

    private static <T extends Activity> T open(int drawerId, Class<T> screen, int tile) {
        // Every screen opened this way starts from a fresh login as TSM001.
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the navigation listener directly with the menu item whose id is the drawer number.
        home.onNavigationItemSelected(nav.getMenu().findItem(drawerId));
        // Drawer 22 leads to the ISD request dashboard; any other id is treated as the transfer
        // entry.
        Class<?> dashboard = drawerId == 22 ? ISDDashboardFragment.class : ISDTransferDashboardFragment.class;
        assertTrue(Drive.until(() -> dashboard.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.flContent)), 20000));
        home.findViewById(tile).performClick();
        return Drive.follow(home, screen, 20000);
    }

    private static void yes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring the dialog to be showing avoids confirming an older dialog that has already
        // been dismissed.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the list to show the row of this request id and returns it. */
    private static View row(Activity screen, String id) {
        RecyclerView recycler = screen.findViewById(R.id.isd_recycler);
        assertTrue(Drive.until(() -> find(recycler, id) != null, 20000));
        return find(recycler, id);
    }

    private static View find(RecyclerView recycler, String id) {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        // Checks each adapter position in turn. With a null adapter the loop ends at once and null
        // is returned.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Only bound rows have view holders, so the list is scrolled to the position and laid
            // out at a fixed 1080 by 1920 size before the holder is looked up.
            recycler.scrollToPosition(i);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // Rows are matched by the text of their request id view, and a position whose holder
            // is still missing is skipped.
            if (holder != null && id.equals(((TextView) holder.itemView.findViewById(R.id.tv_request_id)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static String text(Activity screen, int til) {
        return til(screen, til).getEditText().getText().toString();
    }

    private static TextInputLayout til(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static int select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                return i;
            }
        }
        // Fails the test with the label that was not offered, instead of returning an index.
        throw new AssertionError(item + " is not offered");
    }

    /** The position of the retailer entry carrying this ISD request id, -1 when none. */
    private static int position(Spinner spinner, String requestId) {
        // Index 0 is skipped and never cast to AttendanceRetailerResponse.
        for (int i = 1; i < spinner.getCount(); i++) {
            if (requestId.equals(((AttendanceRetailerResponse) spinner.getItemAtPosition(i)).getRequestId())) {
                return i;
            }
        }
        return -1;
    }

    // --- the state a test starts from, put on the server through the app's own API ------------

    private static WebApiInterface api() {
        return ApiClient.getClient().create(WebApiInterface.class);
    }

    /**
     * A request carrying only the TSM's UserID, used for the list calls made as that user.
     */
    private static GenericRequestDto generic() {
        GenericRequestDto dto = new GenericRequestDto();
        dto.setUserId(TSM);
        return dto;
    }

    private static String raise(int storeId, String code) {
        ISDCreationRequestModel m = new ISDCreationRequestModel();
        m.setUserID(TSM);
        m.setRetailerID(storeId);
        m.setRetailerCode(code);
        m.setPotentialBeforeISD("100000");
        m.setPotentialAfterISD("150000");
        // toBlocking().first() waits for the single reply, so setup is finished before the test
        // touches the UI.
        GenericResponseDto<?> reply = api().callSaveISDRequestApi(m).toBlocking().first();
        assertTrue(reply.getMessage(), reply.isSuccess());
        // The server's single result is the new request id, returned as text so it compares with
        // the list rows.
        return String.valueOf(reply.getSingleResult());
    }

    private static void approve(String id, int userId) {
        ISDStatusUpdateRequestModel m = new ISDStatusUpdateRequestModel();
        m.setRequestID(id);
        m.setUserID(userId);
        // The status value is sent as a string; the reject test relies on it making the request
        // count as already approved.
        m.setStatus("84");
        assertTrue(api().callISDRequestStatusApi(m).toBlocking().first().isSuccess());
    }

    private static List<ISDTransferRetailerListModel> choices(int isdUserId) {
        ISDTransferRetailerRequestModel m = new ISDTransferRetailerRequestModel();
        m.setUserId(TSM);
        m.setIsdId(isdUserId);
        // Lists the retailers the given ISD can be transferred to, as seen by the TSM.
        m.setFlag("RT");
        return api().callTransferRetailerApi(m).toBlocking().first().getResult();
    }
}
