/*
 * Links the ISD screen to ISDInteractor. Each load, save or submit method first checks
 * connectivity; when connected it passes the context and this presenter as listener to the
 * interactor, and when offline it shows an "Internet Connection error" dialog and makes no call.
 * The interactor calls back through the OnFinishedListener methods, which forward results to the
 * view only when it is non-null.
 */
package com.rallenex.sfa.ui.isd_request;

import android.content.Context;

import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class ISDPresenterImpl implements ISDInterface.ISDPresenter,ISDInteractor.OnFinishedListener {

    private Context context;
    private ISDInterface.View view;
    private ISDInteractor interactor;

    /**
     * The cast throws ClassCastException if context does not implement ISDInterface.View. The same
     * context also hosts the dialogs and toasts that the interactor shows.
     */
    public ISDPresenterImpl(Context context, ISDInteractor interactor)
    {
        this.context = context;
        this.view = (ISDInterface.View) context;
        this.interactor =interactor;
    }

    /**
     * view is set only in the constructor, so this null check guards only against a null context.
     */
    @Override
    public void onRetailersListFinished(List<AttendanceRetailerResponse> res) {
        if(view != null)
        {
            view.setRetailer(res);
        }
    }

    @Override
    public void onRequestedRetailersListFinished(List<AttendanceRetailerResponse> res) {
        if(view!=null)
        {
            view.setRequestedRetailer(res);
        }
    }

    @Override
    public void onRequestedRetailersDetailFinished(GenericResponseDto<RetailerDetailResponseModel> res) {
        if(view!=null)
        {
            view.setRequestedRetailerDetails(res);
        }
    }

    @Override
    public void onRetailersDetailFinished(RetailerDetailsResponse res) {
        if(view!=null)
        {
            view.setRetailerDetails(res);
        }
    }

    /**
     * Retailer-detail errors, request creation and agency selection all end by asking the view to
     * exit.
     */
    @Override
    public void onRetailersDetailError() {
        if(view!=null)
        {
            view.isdRequestExit();
        }
    }

    @Override
    public void onISDRequestCreationFinished() {
        if(view!=null)
        {
            view.isdRequestExit();
        }
    }

    @Override
    public void onGetRequestListFinished(List<ISDRequestListModel> res) {
        if(view!=null)
        {
            view.setISDRequestList(res);
        }
    }

    /**
     * A status update gives no data back; the view is asked to reload the list instead.
     */
    @Override
    public void onISDRequestStatusFinished() {
        if(view!=null)
        {
            view.callRequestList();
        }
    }

    @Override
    public void onISDAgencySelectionFinished() {
        if(view!=null)
        {
            view.isdRequestExit();
        }
    }

    /**
     * UserId is forwarded, but the interactor builds the request body from the context alone.
     */
    @Override
    public void loadRetailer(int UserId) {
        if (Utility.isInternetConnected(context))
            interactor.fetchRetailersList(context, UserId,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    @Override
    public void loadRequestedRetailer(int UserId) {
        if (Utility.isInternetConnected(context))
            interactor.fetchRequestedRetailersList(context,UserId,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    /**
     * This goes through the interactor's WebServiceCall path, so its result comes back via
     * onRetailersDetailFinished.
     */
    @Override
    public void loadRetailerDetails(int UserId, int StoreId) {
        if (Utility.isInternetConnected(context))
            interactor.fetchSelectedRetailerDetails(context, UserId, StoreId, this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    /**
     * UserId and StoreId are both forwarded; the interactor sends UserId as a string argument.
     */
    @Override
    public void loadRequestedRetailerDetails(int UserId, int StoreId) {

        if (Utility.isInternetConnected(context))
            interactor.fetchRequestedRetailersDetail(context, UserId,StoreId, this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    @Override
    public void saveISDStatus(int UserId) {

    }

    @Override
    public void saveISDRequest(ISDCreationRequestModel requestModel) {
        if (Utility.isInternetConnected(context))
            interactor.saveISDRequest(context, requestModel,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    /**
     * The result comes back via onGetRequestListFinished and then setISDRequestList.
     */
    @Override
    public void getISDRequestList(int UserId) {
        if (Utility.isInternetConnected(context))
            interactor.fetchRequestList(context, UserId,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    @Override
    public void updateISDRequestStatus(ISDStatusUpdateRequestModel requestModel) {
        if (Utility.isInternetConnected(context))
            interactor.updateISDRequestStatus(context, requestModel,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }

    @Override
    public void submitSelectedAgency(ISDAgencySelectionRequestModel requestModel) {
        if (Utility.isInternetConnected(context))
            interactor.submitAgencySelection(context, requestModel,this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!",true,null);
    }
}
