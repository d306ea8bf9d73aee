/*
 * Lets a user pick one of their requested retailers, see its details and assign an agency to it,
 * talking to ISDPresenterImpl through the ISDInterface.View callbacks. At start it fills both
 * spinners with a placeholder at position 0 and asks the presenter for the retailers of the saved
 * user ID. When setRequestedRetailer fills the retailer spinner and the user picks a real
 * retailer, its request ID is recorded and its details are requested. setRequestedRetailerDetails
 * then fills the text fields and the agency spinner. Submitting validates both spinners, copies
 * the selected IDs into fields and sends them only after confirmation, and isdRequestExit resets
 * the screen and reloads the retailers.
 */
package com.rallenex.sfa.ui.isd_request;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.AgencyListModel;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.SpinnerAdapterUtils;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ValidationUtils;
import com.rallenex.sfa.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ISDAgencySelectionActivity extends BaseActivity implements ISDInterface.View, View.OnClickListener {

    private TextInputLayout tilRetailerCode, tilRetailerName, tilState, tilAddress, tilMobileNumber;
    private Spinner spnRetailer, spnAgency;
    private Button btnSubmit, btnQuit;
    private ISDInterface.ISDPresenter presenter;

    /**
     * Kept index-aligned with the spinner adapters: position 0 is always the placeholder, so
     * spinner position i maps to list element i.
     */
    private ArrayList<AttendanceRetailerResponse> retailerList;
    private ArrayList<AgencyListModel> agencyList;

    /**
     * Captured from the selected spinner rows just before the confirmation dialog opens, then read
     * when the user confirms.
     */
    private int retailerId, agencyId;
    private String retailerCode;
    /**
     * Set when a retailer is picked, reset to an empty string by clearData, and sent unchanged
     * with the submission.
     */
    private String requestId;

    /**
     * Per-submit validation state: cancel records any failed check and focusView holds the last
     * spinner that failed.
     */
    private boolean cancel;
    private View focusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_agency_selection_activity);
        init();
        setScreenTitle(getString(R.string.title_isd_agency_selection));
        initView();
    }

    private void initView() {
        spnRetailer = findViewById(R.id.spn_retailer);
        spnAgency = findViewById(R.id.spn_agency);

        tilRetailerCode = findViewById(R.id.til_retailer_code);
        tilRetailerName = findViewById(R.id.til_retailer_name);
        tilAddress = findViewById(R.id.til_address);
        tilMobileNumber = findViewById(R.id.til_mobile_number);
        tilState = findViewById(R.id.til_state);
        btnSubmit = findViewById(R.id.btn_register);
        btnQuit = findViewById(R.id.btn_back);

        btnSubmit.setOnClickListener(this);
        btnQuit.setOnClickListener(this);

        // Placeholders and adapters are set up before the listener and presenter, because the
        // retailer listener and the presenter callbacks index into these lists.
        setSpinnerData();
        setListener();
        presenter = new ISDPresenterImpl(this, new ISDInteractorImpl());
        // The user ID is read from shared preferences, and the retailers arrive later through
        // setRequestedRetailer.
        presenter.loadRequestedRetailer(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));

    }

    private void setSpinnerData() {
        retailerList = new ArrayList<>();
        agencyList = new ArrayList<>();
        // The placeholder takes index 0 with an ID string of "-1", so real entries start at
        // position 1.
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.select_retailer), "-1"));
        agencyList.add(0, new AgencyListModel(-1, getString(R.string.select_agency)));
        SpinnerAdapterUtils.setAdapterToRetailerSpinner(spnRetailer, retailerList, this);
        SpinnerAdapterUtils.setAdapterToAgencySpinner(spnAgency, agencyList, this);
    }

    private void initSpinners() {

    }

    private void setListener() {

        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so choosing it neither changes requestId nor
                // clears the details already shown for an earlier retailer.
                if (i > 0) {
                    requestId = retailerList.get(i).getRequestId();
                    presenter.loadRequestedRetailerDetails(
                            SharedPreference.getInstance().getIntSavedData(ISDAgencySelectionActivity.this, Constant.UserID),
                            retailerList.get(i).getStoreID()
                    );
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                submitRequest();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void submitRequest() {
        cancel = false;
        focusView = null;
        enableErrorOnTIL(false);

        // Both checks run even when the first fails, so each missing choice gets its own toast;
        // with neither chosen, focus ends on the agency spinner because it is checked last.
        if (!ValidationUtils.isSpinnerSelected(spnRetailer)) {
            spinnerFocus(spnRetailer, getString(R.string.error_retailer_required));
        }
        if (!ValidationUtils.isSpinnerSelected(spnAgency)) {
            spinnerFocus(spnAgency, getString(R.string.error_agency_selection));
        }
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            enableErrorOnTIL(false);
            // IDs are read now, while the selections are known to have passed validation, not
            // inside the confirm callback.
            fetchSpinnerSelectedData();
            callConformation("", getString(R.string.confirm_submit));
        }
    }

    private void callConformation(String message, String title) {
        Utility.showConfirmationDialog(this, false, message, title, getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Builds the request from the fields captured before the dialog opened, so it
                // reflects the selections at submit time.
                presenter.submitSelectedAgency(createRequestModel());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    private void fetchSpinnerSelectedData() {
        try {
            if (retailerList != null) {
                // The selected position is used as a list index, which works only because each
                // list mirrors its spinner adapter; any exception is logged and the earlier IDs
                // are kept.
                retailerId = retailerList.get(spnRetailer.getSelectedItemPosition()).getStoreID();
                retailerCode = retailerList.get(spnRetailer.getSelectedItemPosition()).getStoreCode();
            }

            if (agencyList != null) {
                agencyId = agencyList.get(spnAgency.getSelectedItemPosition()).getId();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private ISDAgencySelectionRequestModel createRequestModel() {
        ISDAgencySelectionRequestModel request = new ISDAgencySelectionRequestModel();
        // The user ID is read again from shared preferences rather than cached in a field.
        request.setUserID(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        request.setRetailerID(retailerId);
        request.setRequestId(requestId);
        request.setAgencyId(agencyId);
        return request;
    }

    private void spinnerFocus(Spinner viewSpinner, String toastMessage) {
        focusView = viewSpinner;
        cancel = true;
        // Besides focusing, this marks the whole submission cancelled, so one failed check blocks
        // the confirmation dialog.
        ViewUtils.spinnerFocus(viewSpinner);
        ToastUtils.shortToast(this, toastMessage);
    }

    private void enableErrorOnTIL(boolean error) {
    }

    @Override
    public void callRequestList() {

    }

    @Override
    public void setISDRequestList(List<ISDRequestListModel> responses) {

    }

    @Override
    public void setRetailerDetails(RetailerDetailsResponse responses) {

    }

    @Override
    public void setRetailer(List<AttendanceRetailerResponse> responses) {
        // Rebuilds the list in place with the placeholder first, so the index alignment with the
        // spinner survives the refresh.
        retailerList.clear();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.select_retailer), "-1"));
        retailerList.addAll(responses);
        SpinnerAdapterUtils.setAdapterToRetailerSpinner(spnRetailer, retailerList, this);
    }

    @Override
    public void isdRequestExit() {
        // Clearing first resets the fields, requestId and both spinners; the reload then refills
        // the retailer list.
        clearData();
        presenter.loadRequestedRetailer(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
    }

    private void clearData() {
        tilRetailerName.getEditText().setText("");
        tilRetailerCode.getEditText().setText("");
        tilMobileNumber.getEditText().setText("");
        tilAddress.getEditText().setText("");
        tilState.getEditText().setText("");
        requestId = "";
        // Replaces both lists with new placeholder-only lists and fresh adapters, so the agency
        // spinner stays empty until another retailer's details arrive.
        setSpinnerData();
    }

    // Agency Code

    @Override
    public void setRequestedRetailer(List<AttendanceRetailerResponse> responces) {
        // Same rebuild as setRetailer: the placeholder goes back at index 0 before the new
        // entries, then the adapter is reset.
        retailerList.clear();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.select_retailer), "-1"));
        retailerList.addAll(responces);
        SpinnerAdapterUtils.setAdapterToRetailerSpinner(spnRetailer, retailerList, this);
    }

    @Override
    public void setRequestedRetailerDetails(GenericResponseDto<RetailerDetailResponseModel> response) {
        // A null or unsuccessful response leaves the fields and agency list from any earlier
        // retailer unchanged.
        if (response != null && response.isSuccess()) {
            RetailerDetailResponseModel model = response.getSingleResult();
            tilRetailerCode.getEditText().setText(model.getRetailerCode());
            tilRetailerName.getEditText().setText(model.getRetailerName());
            tilAddress.getEditText().setText(model.getRetailerAddress());
            tilMobileNumber.getEditText().setText(model.getRetailerContactNumber());
            tilState.getEditText().setText(model.getRetailerState());

            // The agency list is rebuilt for each retailer, keeping the placeholder at position 0
            // so agency IDs stay aligned with spinner positions.
            agencyList.clear();
            agencyList.add(0, new AgencyListModel(-1, getString(R.string.select_agency)));
            agencyList.addAll(model.getAgency());
            SpinnerAdapterUtils.setAdapterToAgencySpinner(spnAgency, agencyList, this);
        }
    }
}
