/*
 * Lets the logged-in user pick an ISD and then one of that ISD's retailers, and submits a transfer
 * request for the pair through an ISDTransferInterface presenter. Setup finds the views, puts a
 * placeholder at position 0 of both spinners and asks the presenter for the ISD list for the saved
 * user id; the results come back through setISDList and setRetailerList. Choosing an ISD empties
 * the retailer spinner and requests that ISD's retailers. Submit checks both spinners, copies the
 * chosen codes into isdCode and retailerId, and sends the request only after the user confirms a
 * dialog.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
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

public class ISDTransferRequestActivity extends BaseActivity implements View.OnClickListener, ISDTransferInterface.View {

    //View
    private Spinner spnrISD,spnrRetailer;
    private Button btnSubmit,btnCancel;

    //DataMembers
    private ArrayList<ISDListModel> isdArrayList;
    private ArrayList<ISDTransferRetailerListModel> retailerArrayList;
    /**
     * Codes of the chosen ISD and retailer. fetchSpinnerSelectedData sets them before the
     * confirmation dialog opens, and createRequestModel reads them.
     */
    private int isdCode,retailerId;

    //Member
    private boolean cancel;
    private View focusView ;
    private ISDTransferInterface.ISDTransferPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_transfer_request_activity);
        init();
        setScreenTitle(getString(R.string.isd_transfer_request_title));
        initilizer();
        // Must run after initilizer because the listener is attached to spnrISD, which initilizer
        // finds.
        setListener();
    }

    private void setListener() {
        spnrISD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The retailer list is emptied on every ISD change so a retailer of the previous
                // ISD cannot stay selected. The spinner also reports its first selection, position
                // 0 (the placeholder), and that case only resets the list without a request.
                setRetailerList(new ArrayList<ISDTransferRetailerListModel>());
                if (position > 0){
                    presenter.loadRetailerList(createRetailerRequestModel(isdArrayList.get(position).getIsdCode()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initilizer() {
        spnrISD = findViewById(R.id.spn_isd);
        spnrRetailer = findViewById(R.id.spn_retailer);
        btnSubmit = findViewById(R.id.btn_submit);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Placeholders go in before the presenter is created, so both spinners have content while
        // the ISD list loads.
        setSpinnerData();
        presenter = new ISDTransferPresenterImpl(this,new ISDTransferInteractorImpl());
        presenter.loadISDList(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));

    }

    private void setSpinnerData() {
        isdArrayList = new ArrayList<>();
        retailerArrayList = new ArrayList<>();
        isdArrayList.add(0,new ISDListModel(-1,getString(R.string.select_isd)));
        retailerArrayList.add(0,new ISDTransferRetailerListModel(getString(R.string.select_retailer),-1));
        SpinnerAdapterUtils.setAdapterToISDSpinner(spnrISD,isdArrayList,this);
        SpinnerAdapterUtils.setAdapterToISDRetailerSpinner(spnrRetailer,retailerArrayList,this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_submit:
                submitRequest();
                break;
            case R.id.btn_cancel:
                finish();
                break;


        }

    }

    private void submitRequest() {
        cancel = false;
        focusView = null;
        // Both spinners are checked with no early return, so each missing choice shows its own
        // toast. If both are unselected, focusView ends on spnrRetailer because it is checked
        // last.
        if (!ValidationUtils.isSpinnerSelected(spnrISD))
            spinnerFocus(spnrISD,getString(R.string.error_isd_required));
        if (!ValidationUtils.isSpinnerSelected(spnrRetailer))
            spinnerFocus(spnrRetailer,getString(R.string.error_retailer_required));

        if (cancel){
            if (focusView != null)
                focusView.requestFocus();
        }else{
            // The codes are read now, before the dialog, so the request carries the selection that
            // just passed validation.
            fetchSpinnerSelectedData();
            callConformation("",getString(R.string.confirm_submit));
        }

    }

    private void callConformation(String title, String message) {
        Utility.showConfirmationDialog(this, false, title, message, getString(R.string.yes),
                getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button sends the request; the negative one just
                        // dismisses.
                        presenter.saveISDTransferRequest(createRequestModel());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
    }

    private ISDTransferRequestModel createRequestModel(){
        ISDTransferRequestModel model = new ISDTransferRequestModel();
        model.setCreatedBy(SharedPreference.getInstance().getIntSavedData(this,Constant.UserID));
        model.setRetailerId(retailerId);
        model.setISDUserId(isdCode);
        return model;
    }

    private ISDTransferRetailerRequestModel createRetailerRequestModel(int isdCode){
        ISDTransferRetailerRequestModel model = new ISDTransferRetailerRequestModel();
        model.setIsdId(isdCode);
        model.setFlag("RT");
        model.setUserId(SharedPreference.getInstance().getIntSavedData(this,Constant.UserID));
        return model;
    }

    private void fetchSpinnerSelectedData(){
        try {
            if (isdArrayList != null)
                isdCode = isdArrayList.get(spnrISD.getSelectedItemPosition()).getIsdCode();
            if (retailerArrayList != null)
                retailerId = retailerArrayList.get(spnrRetailer.getSelectedItemPosition()).getRetailerCode();
        }catch (Exception e){
            LogMgr.printStackTrace(e);
        }
    }

    private void spinnerFocus(Spinner view, String message){
        focusView = view;
        cancel=true;
        ViewUtils.spinnerFocus(view);
        ToastUtils.shortToast(this,message);
    }

    @Override
    public void setISDList(List<ISDListModel> isdListModels) {
        // The same list object is refilled rather than replaced, because the listener and
        // fetchSpinnerSelectedData index into isdArrayList by spinner position. With three ISDs
        // returned, the list holds four entries and the first ISD sits at position 1.
        isdArrayList.clear();
        isdArrayList.add(0,new ISDListModel(-1,getString(R.string.select_isd)));
        isdArrayList.addAll(isdListModels);
        SpinnerAdapterUtils.setAdapterToISDSpinner(spnrISD,isdArrayList,this);

    }

    @Override
    public void setRetailerList(List<ISDTransferRetailerListModel> retailerListModels) {
        // Also called with an empty list on each ISD change, which leaves only the placeholder in
        // the retailer spinner.
        retailerArrayList.clear();
        retailerArrayList.add(0,new ISDTransferRetailerListModel(getString(R.string.select_retailer),-1));
        retailerArrayList.addAll(retailerListModels);
        SpinnerAdapterUtils.setAdapterToISDRetailerSpinner(spnrRetailer,retailerArrayList,this);

    }

    @Override
    public void setISDTransferRequestList(List<ISDTransferRequestListModel> requestListModels) {

    }

    @Override
    public void isdRequestExit() {
        finish();
    }
}
