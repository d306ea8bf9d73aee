/*
 * Sits between a screen and the interactor. Each presenter method checks connectivity; when online
 * it asks the interactor to run the call with this object as listener, and when offline it shows
 * an error dialog. Each listener callback then forwards its result to the view, guarded by a null
 * check. Both successful saves lead to the same isdRequestExit call on the view.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.content.Context;

import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class ISDTransferPresenterImpl implements ISDTransferInterface.ISDTransferPresenter, ISDTransferInteractor.OnFinishedListener {

    private ISDTransferInterface.View view;
    private ISDTransferInteractor interactor;
    private Context context;

    public ISDTransferPresenterImpl(Context context, ISDTransferInteractor interactor) {
        this.context = context;
        // The context is also cast to the view, so it has to be an object that implements
        // ISDTransferInterface.View. Any other Context throws ClassCastException here.
        this.view = (ISDTransferInterface.View) context;
        this.interactor = interactor;

    }

    @Override
    public void onRetailersListFinished(List<ISDTransferRetailerListModel> transferRetailerListModels) {
        if (view != null) {
            view.setRetailerList(transferRetailerListModels);
        }
    }

    @Override
    public void onISDListFinished(List<ISDListModel> isdListModels) {
        if (view != null) {
            view.setISDList(isdListModels);
        }
    }

    /**
     * Request saves and status saves both end in isdRequestExit, so the view cannot tell which one
     * finished.
     */
    @Override
    public void onISDTransferRequestFinished() {
        if (view != null) {
            view.isdRequestExit();
        }
    }

    @Override
    public void onISDTransferListFinished(List<ISDTransferRequestListModel> requestList) {
        if (view != null) {
            view.setISDTransferRequestList(requestList);
        }
    }

    @Override
    public void onISDTransferStatusFinished() {
        if (view != null) {
            view.isdRequestExit();
        }
    }

    /**
     * The interactor has already shown a dialog before calling this, and nothing more is done
     * here, so the view keeps what it last showed.
     */
    @Override
    public void onISDTransferListFailed() {
    }

    @Override
    public void loadRetailerList(ISDTransferRetailerRequestModel retailerRequestModel) {
        // With no connection the interactor is never called and no callback reaches the view; the
        // dialog is the only result. The other four presenter methods follow the same pattern.
        if (Utility.isInternetConnected(context)) {
            interactor.fetchRetailersList(context, retailerRequestModel, this);
        } else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void loadISDList(int isdId) {
        if (Utility.isInternetConnected(context)) {
            // The id is passed to the interactor unchanged.
            interactor.fetchISDList(context, isdId, this);
        } else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void saveISDTransferRequest(ISDTransferRequestModel requestModel) {
        if (Utility.isInternetConnected(context)) {
            interactor.saveISDTransferRequest(context, requestModel, this);
        } else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void loadISDTransferRequestList() {
        if (Utility.isInternetConnected(context)) {
            interactor.fetchISDTransferList(context, this);
        } else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void saveISDTransferStatus(ISDTransferStatusModel statusModel) {
        if (Utility.isInternetConnected(context)) {
            interactor.submitISDTransferStatus(context, statusModel, this);
        } else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }
}
