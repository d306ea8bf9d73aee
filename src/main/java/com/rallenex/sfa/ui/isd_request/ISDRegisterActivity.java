/*
 * Screen where the user picks a retailer, sees that retailer's details, enters the potential
 * before and after ISD, and submits an ISD creation request after a Yes/No confirmation. initView
 * builds the presenter and asks it for the saved user's retailers. The result comes back through
 * setRetailer, which fills retailerList and the spinner. Picking a real retailer triggers a
 * details load, answered by setRetailerDetails. On submit, the form is validated and the selected
 * retailer's id and code are cached; the confirmation then builds the request model and hands it
 * to the presenter, and isdRequestExit closes the screen.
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
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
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

public class ISDRegisterActivity extends BaseActivity implements ISDInterface.View, View.OnClickListener {
    /**
     * Both are reset at the start of every submitRequest: cancel records that some check failed,
     * and focusView holds the first failing view so it can receive focus.
     */
    private boolean cancel;
    private View focusView;
    private ISDInterface.ISDPresenter presenter;

    private Button btnSubmit;
    private Button btnQuit;


    private Spinner spnRetailer;
    private TextInputLayout tilRetailerCode, tilRetailerName, tilEmail, tilMobileNumber, tilPotentialBeforeIsd, tilPotentialAfterIsd;

    /**
     * Index 0 always holds a placeholder entry with code "-1" and real retailers follow it, so
     * spinner positions map one-to-one onto list indices.
     */
    private ArrayList<AttendanceRetailerResponse> retailerList;
    /**
     * Set by fetchSpinnerSelectedData before the confirmation dialog opens, and read by
     * createRequestModel only after the user taps Yes.
     */
    private String retailerCode;
    private int retailerId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_register);
        init();
        setScreenTitle(getString(R.string.title_isd_creation));
        initView();

    }

    private void initView() {
        this.spnRetailer = findViewById(R.id.spn_retailer);

        this.tilRetailerCode = findViewById(R.id.til_retailer_code);
        this.tilRetailerName = findViewById(R.id.til_retailer_name);
        this.tilEmail = findViewById(R.id.til_email);
        this.tilMobileNumber = findViewById(R.id.til_mobile_number);
        this.tilPotentialBeforeIsd = findViewById(R.id.til_potential_before_isd);
        this.tilPotentialAfterIsd = findViewById(R.id.til_potential_after_isd);

        this.btnSubmit = findViewById(R.id.btn_register);
        this.btnQuit = findViewById(R.id.btn_back);

        this.btnSubmit.setOnClickListener(this);
        this.btnQuit.setOnClickListener(this);

        retailerList = new ArrayList<>();
        // The placeholder seeds the list before any server data arrives; setRetailer clears the
        // list and re-adds it.
        retailerList.add(0, new AttendanceRetailerResponse(this.getString(R.string.select_retailer), "-1"));


        // The presenter must exist before loadRetailer here and before the spinner listener can
        // fire, because both call into it.
        presenter = new ISDPresenterImpl(this, new ISDInteractorImpl());

        this.presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        setListener();
    }

    private void setListener() {
        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, int position, long l) {
                // Position 0 is the placeholder, so no details call is made for it. Details
                // already filled for an earlier retailer stay on screen because nothing clears
                // them.
                if (position > 0) {
                    presenter.loadRetailerDetails(SharedPreference.getInstance().getIntSavedData(ISDRegisterActivity.this, Constant.UserID),
                            retailerList.get(position).getStoreID());
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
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
        // A missing retailer sets cancel first. The later checks still run, because
        // checkValidationTIL is evaluated before !cancel, but they can no longer take focus.
        if (!ValidationUtils.isSpinnerSelected(spnRetailer)) {
            spinnerFocus(spnRetailer, getString(R.string.error_retailer_required));
        }

        // A true result from checkValidationTIL is treated as a failed field. Only the first
        // failure claims focusView.
        if (ValidationUtils.checkValidationTIL(tilPotentialBeforeIsd, getString(R.string.error_potential_before_isd_required)) && !cancel) {
            cancel = true;
            focusView = tilPotentialBeforeIsd;
        }

        if (ValidationUtils.checkValidationTIL(tilPotentialAfterIsd, getString(R.string.error_potential_after_isd_required)) && !cancel) {
            cancel = true;
            focusView = tilPotentialAfterIsd;
        }


        // focusView can be null only if cancel was set without one, so the guard avoids requesting
        // focus on nothing.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            enableErrorOnTIL(false);
            // The retailer id and code are captured now, at validation time. The potential fields,
            // however, are read later, when Yes is tapped.
            fetchSpinnerSelectedData();
            callConformation("", getString(R.string.confirm_isd_submit));
        }
    }

    private void callConformation(String title, String message) {
        // Yes builds a fresh model and sends it through saveISDRequest; No only dismisses the
        // dialog, leaving the form as it was.
        Utility.showConfirmationDialog(this, false, title, message,
                getString(R.string.yes),
                getString(R.string.no),
                (dialog, which) -> presenter.saveISDRequest(createRequestModel()),
                (@NonNull DialogInterface dialog, int which) -> dialog.dismiss());
    }

    private void fetchSpinnerSelectedData() {
        // If the lookup throws, the exception is logged and retailerId and retailerCode keep their
        // previous values.
        try {
            if (retailerList != null) {
                // The selected position indexes retailerList directly. For example, position 2
                // selects the second retailer delivered by the server, because position 0 is the
                // placeholder.
                retailerId = retailerList.get(spnRetailer.getSelectedItemPosition()).getStoreID();
                retailerCode = retailerList.get(spnRetailer.getSelectedItemPosition()).getStoreCode();
            }
        } catch (Exception ex) {
            LogMgr.printStackTrace(ex);
        }
    }

    private ISDCreationRequestModel createRequestModel() {
        ISDCreationRequestModel model = new ISDCreationRequestModel();
        model.setUserID(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        // Both potentials are sent as the raw text typed into the fields.
        model.setPotentialAfterISD(tilPotentialAfterIsd.getEditText().getText().toString());
        model.setPotentialBeforeISD(tilPotentialBeforeIsd.getEditText().getText().toString());
        model.setRetailerID(retailerId);
        model.setRetailerCode(retailerCode);
        return model;
    }

    /**
     * Only the two potential fields are toggled, since they are the only text inputs that this
     * screen validates.
     */
    private void enableErrorOnTIL(boolean isErrorEnabled) {
        tilPotentialAfterIsd.setErrorEnabled(isErrorEnabled);
        tilPotentialBeforeIsd.setErrorEnabled(isErrorEnabled);
    }

    private void spinnerFocus(Spinner spinner, String message) {
        focusView = spinner;
        cancel = true;
        // The spinner is marked as the failing view and cancel is set, so submitRequest stops
        // before confirming; the toast carries the message because a spinner has no error text.
        ViewUtils.spinnerFocus(spinner);
        ToastUtils.shortToast(this, message);

    }


    @Override
    public void setRetailer(List<AttendanceRetailerResponse> list) {
        // Clearing before re-adding the placeholder keeps repeated loads from stacking duplicates
        // or a second placeholder.
        this.retailerList.clear();
        this.retailerList.add(0, new AttendanceRetailerResponse(this.getString(R.string.select_retailer), "-1"));
        this.retailerList.addAll(list);
        SpinnerAdapterUtils.setAdapterToRetailerSpinner(this.spnRetailer, this.retailerList, this);
    }

    @Override
    public void setRetailerDetails(RetailerDetailsResponse detailsResponse) {
        // All four read-only-style fields come from the details response's result object.
        this.tilRetailerCode.getEditText().setText(detailsResponse.getResult().getStoreCode());
        this.tilRetailerName.getEditText().setText(detailsResponse.getResult().getStoreName());
        this.tilEmail.getEditText().setText(detailsResponse.getResult().getEmailID());
        this.tilMobileNumber.getEditText().setText(detailsResponse.getResult().getContactNumber());
    }

    /**
     * The remaining callbacks serve the list and status screens, so this screen leaves them empty.
     */
    @Override
    public void setRequestedRetailer(List<AttendanceRetailerResponse> list) {

    }

    @Override
    public void setRequestedRetailerDetails(GenericResponseDto<RetailerDetailResponseModel> responseModel) {

    }

    @Override
    public void callRequestList() {

    }

    @Override
    public void setISDRequestList(List<ISDRequestListModel> list) {

    }

    @Override
    public void isdRequestExit() {
        // Called by the presenter side of the flow; it closes this screen and returns to the
        // previous one.
        finish();
    }
}
