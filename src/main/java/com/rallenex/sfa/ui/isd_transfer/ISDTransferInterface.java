/*
 * Groups the two contracts of the ISD transfer screens. View receives data and completion events,
 * and ISDTransferPresenter is what screens call to start loads and saves.
 */
package com.rallenex.sfa.ui.isd_transfer;

import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;

import java.util.List;

public class ISDTransferInterface {

    /**
     * Package-private, so only classes in this package can implement it. ISDTransferPresenterImpl
     * casts its Context to this type.
     */
    interface View {
        void setISDList(List<ISDListModel> isdListModels);

        void setRetailerList(List<ISDTransferRetailerListModel> retailerList);

        /**
         * Called after a save succeeds; it carries no data.
         */
        void isdRequestExit();

        void setISDTransferRequestList(List<ISDTransferRequestListModel> requestList);
    }

    public interface ISDTransferPresenter {

        void loadRetailerList(ISDTransferRetailerRequestModel retailerRequestModel);

        void loadISDList(int isiId);

        void saveISDTransferRequest(ISDTransferRequestModel requestModel);

        void loadISDTransferRequestList();

        void saveISDTransferStatus(ISDTransferStatusModel statusModel);
    }
}
