/*
 * Declares the data operations behind the ISD request screens and the callback interface through
 * which their results come back. Every operation returns void and takes an OnFinishedListener, so
 * callers get results only when an implementation invokes one of the listener's methods. Those
 * callbacks carry a list, a single response, or no data at all. The operations take a Context plus
 * either user and retailer IDs or a request model.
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

import java.util.List;

public interface ISDInteractor {

    /**
     * Implemented by the caller; onRetailersDetailError is the only error callback, and the rest
     * signal completion or deliver data.
     */
    interface OnFinishedListener {

        void onISDRequestCreationFinished();

        void onRetailersListFinished(List<AttendanceRetailerResponse> retailerList);

        void onRetailersDetailFinished(RetailerDetailsResponse response);

        void onRetailersDetailError();

        void onGetRequestListFinished(List<ISDRequestListModel> requestLIst);

        void onISDRequestStatusFinished();

        // Agency
        void onRequestedRetailersListFinished(List<AttendanceRetailerResponse> responces);

        /**
         * Unlike onRetailersDetailFinished, this passes the whole GenericResponseDto wrapper, so
         * the receiver must check success and unwrap the single result itself.
         */
        void onRequestedRetailersDetailFinished(GenericResponseDto<RetailerDetailResponseModel> response);

        void onISDAgencySelectionFinished();

    }

    void saveISDRequest(Context context, ISDCreationRequestModel request, OnFinishedListener listener);

    void fetchRetailersList(Context context, int userID, OnFinishedListener listener);

    void fetchSelectedRetailerDetails(Context context, int userID, int retailerID, OnFinishedListener listener);

    void fetchRequestList(Context context, int userId, OnFinishedListener listener);

    void updateISDRequestStatus(Context context, ISDStatusUpdateRequestModel request, OnFinishedListener listener);

    // Agency
    void fetchRequestedRetailersList(Context context, int userID, OnFinishedListener listener);

    /**
     * Takes the same arguments as fetchSelectedRetailerDetails but is declared as a separate
     * operation.
     */
    void fetchRequestedRetailersDetail(Context context, int userID, int retailerID, OnFinishedListener listener);

    void submitAgencySelection(Context context, ISDAgencySelectionRequestModel requestModel, OnFinishedListener listener);

}
