/*
 * Shows one ISD request received through the intent and lets the user approve or reject it. The
 * serialized ISDRequestListModel is read before initlize, because setPrefilledData reads it
 * straight away. Approve goes directly to a confirmation with status "84". Reject first requires
 * remarks and then confirms with "85". On Yes, createRequest builds the update model and the
 * presenter sends it. callRequestList then opens the request list and closes this screen.
 */
package com.rallenex.sfa.ui.isd_request;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ValidationUtils;

import java.util.List;

public class ISDStatusUpdateActivity extends BaseActivity implements View.OnClickListener, ISDInterface.View {
    private TextInputLayout tilRequestId, tilRetailerName, tilRetailerCode, tilPotentialBefore, tilPotentialAfter, tilStatus;
    private TextInputLayout tilRemarks;
    private boolean cancel;
    private View focusView;
    private Button btnApprove, btnReject;

    /**
     * Read from the "request_details" extra; every prefilled field and the request ID sent in the
     * update come from it.
     */
    private ISDRequestListModel isdRequestModel;

    private ISDInterface.ISDPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_status_update_activity);
        init();
        setScreenTitle(getString(R.string.title_isd_update_status));
        // Must run before initlize, since the prefill dereferences isdRequestModel.
        getBundle();
        initlize();
    }

    private void getBundle() {
        isdRequestModel = (ISDRequestListModel) getIntent().getSerializableExtra("request_details");
    }

    private void initlize() {
        tilRequestId = findViewById(R.id.til_request_id);
        tilRetailerName = findViewById(R.id.til_retailer_name);
        tilStatus = findViewById(R.id.til_status);
        tilRetailerCode = findViewById(R.id.til_retailer_code);
        tilRemarks = findViewById(R.id.til_remarks);
        tilPotentialBefore = findViewById(R.id.til_potential_before);
        tilPotentialAfter = findViewById(R.id.til_potential_after);
        btnApprove = findViewById(R.id.btn_approve);
        btnReject = findViewById(R.id.btn_reject);
        btnApprove.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        setPrefilledData();
        // The presenter is only used once a confirmation is accepted, so creating it after the
        // prefill is enough.
        presenter = new ISDPresenterImpl(this, new ISDInteractorImpl());
    }

    private void setPrefilledData() {
        tilRequestId.getEditText().setText(isdRequestModel.getRequestId());
        tilRetailerCode.getEditText().setText(isdRequestModel.getRetailerCode());
        tilRetailerName.getEditText().setText(isdRequestModel.getRetailerName());
        tilPotentialBefore.getEditText().setText(isdRequestModel.getPotentialBeforeISD());
        tilPotentialAfter.getEditText().setText(isdRequestModel.getPotentialAfterISD());
        // The raw status code is shown as a readable label through getStatus.
        tilStatus.getEditText().setText(getStatus(isdRequestModel.getStatusId()));

    }

    /**
     * Maps the three known codes to string resources; any other code gives an empty label. For
     * example, "84" becomes the approval text.
     */
    public String getStatus(String statusCode) {
        switch (statusCode) {
            case "83": //Pending for Approval
                return getString(R.string.isd_pending);
            case "84": //Approved
                return getString(R.string.approval);
            case "85": //Rejected
                return getString(R.string.reject);
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_approve:
                // Approval skips validation, so the remarks go out exactly as typed, possibly
                // empty.
                callConformation("", getString(R.string.confirm_approve_request), "84");
                break;

            case R.id.btn_reject:
                submitRequest();
                break;
        }
    }

    private void submitRequest() {
        cancel = false;
        focusView = null;

        // Clears any remarks error left over from an earlier attempt before checking again.
        enableErrorOnTIL(false);

        // Remarks are required only on the reject path. A true result from checkValidationTIL
        // means the field failed.
        if (ValidationUtils.checkValidationTIL(tilRemarks, getString(R.string.error_remarks_required)) && !cancel) {
            cancel = true;
            focusView = tilRemarks;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            enableErrorOnTIL(false);
            callConformation("", getString(R.string.confirm_reject_request), "85");
        }
    }

    private void callConformation(String title, String message, String status) {
        Utility.showConfirmationDialog(this, false, title, message,
                getString(R.string.yes),
                getString(R.string.no),
                (dialog, which) -> presenter.updateISDRequestStatus(createRequest(status)),
                (@NonNull DialogInterface dialog, int which) -> dialog.dismiss());
    }

    private void enableErrorOnTIL(boolean isErrorEnabled) {
        tilRemarks.setErrorEnabled(isErrorEnabled);
    }

    private ISDStatusUpdateRequestModel createRequest(String status) {
        ISDStatusUpdateRequestModel requestModel = new ISDStatusUpdateRequestModel();
        // The request ID is taken from the intent model and the user ID from shared preferences.
        // The remarks are read at the moment Yes is tapped.
        requestModel.setRequestID(isdRequestModel.getRequestId());
        requestModel.setUserID(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        requestModel.setStatus(status);
        requestModel.setRemarks(tilRemarks.getEditText().getText().toString());
        return requestModel;
    }

    /**
     * The retailer and creation callbacks do not apply to this screen and are left empty.
     */
    @Override
    public void setRetailer(List<AttendanceRetailerResponse> list) {

    }

    @Override
    public void setRetailerDetails(RetailerDetailsResponse detailsResponse) {

    }

    @Override
    public void setRequestedRetailer(List<AttendanceRetailerResponse> list) {

    }

    @Override
    public void setRequestedRetailerDetails(GenericResponseDto<RetailerDetailResponseModel> responseModel) {

    }

    @Override
    public void callRequestList() {
        // A new list screen is started and this one finished, so Back does not return to the
        // request that was just updated.
        Intent intent = new Intent(this, ISDRequestListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setISDRequestList(List<ISDRequestListModel> list) {

    }

    @Override
    public void isdRequestExit() {

    }
}
