/*
 * Contract for the network side of the ISD transfer flow. Each method takes a Context for the
 * request and a listener, and it reports its result through one of the OnFinishedListener
 * callbacks rather than a return value.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.content.Context;

import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;

import java.util.List;

public interface ISDTransferInteractor {
    /**
     * Result callbacks. Each success method matches one fetch or save method below.
     * onISDTransferListFailed is the only failure callback, and the implementation uses it only
     * for the transfer list.
     */
    interface OnFinishedListener {
        void onRetailersListFinished(List<ISDTransferRetailerListModel> transferRetailerListModels);

        void onISDListFinished(List<ISDListModel> isdListModels);

        /**
         * The two save callbacks carry no data, so a caller that needs fresh state has to fetch it
         * again.
         */
        void onISDTransferRequestFinished();

        void onISDTransferListFinished(List<ISDTransferRequestListModel> transferRequestModels);

        void onISDTransferStatusFinished();

        void onISDTransferListFailed();
    }

    void fetchISDList(Context context, int isiID, OnFinishedListener onFinishedListener);

    void fetchRetailersList(Context context, ISDTransferRetailerRequestModel retailerRequestModel, OnFinishedListener onFinishedListener);

    void saveISDTransferRequest(Context context, ISDTransferRequestModel requestModel, OnFinishedListener onFinishedListener);

    void fetchISDTransferList(Context context, OnFinishedListener onFinishedListener);

    void submitISDTransferStatus(Context context, ISDTransferStatusModel statusModel, OnFinishedListener onFinishedListener);
}
