/*
 * Groups the two contracts of the ISD request screen. View is what ISDPresenterImpl drives with
 * results. ISDPresenter is what the screen calls to start loading or submitting data.
 */
package com.rallenex.sfa.ui.isd_request;

import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;

import java.util.List;

public class ISDInterface {

    /**
     * ISDPresenterImpl casts the Context it is given to this type, so the screen that creates the
     * presenter must implement it.
     */
    interface View {

        void setRetailer(List<AttendanceRetailerResponse> res);

        void setRequestedRetailer(List<AttendanceRetailerResponse> res);

        void setISDRequestList(List<ISDRequestListModel> res);

        /**
         * Called by the presenter after a request is created, after an agency is selected, and
         * when parsing retailer details fails.
         */
        void isdRequestExit();

        /**
         * Called after a status update succeeds; it carries no data, so the view must request the
         * list again itself.
         */
        void callRequestList();

        void setRequestedRetailerDetails(GenericResponseDto<RetailerDetailResponseModel> res);

        void setRetailerDetails(RetailerDetailsResponse res);
    }

    interface ISDPresenter {
        void loadRetailer(int UserId);
        void loadRequestedRetailer(int UserId);
        void loadRetailerDetails(int UserId, int StoreId);
        void loadRequestedRetailerDetails(int UserId, int StoreId);
        void saveISDStatus(int UserId);
        void getISDRequestList(int UserId);
        void saveISDRequest(ISDCreationRequestModel requestModel);
        void updateISDRequestStatus(ISDStatusUpdateRequestModel requestModel);
        void submitSelectedAgency(ISDAgencySelectionRequestModel requestModel);
    }
}
