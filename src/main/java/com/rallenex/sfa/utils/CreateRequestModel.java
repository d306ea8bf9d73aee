package com.rallenex.sfa.utils;

import android.content.Context;

import com.rallenex.sfa.model.GenericRequestDto;
import com.rallenex.sfa.model.isd_request.RetailerDto;
import com.rallenex.sfa.model.isd_request.RetailerRequestDto;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;

/**
 * Static factories that build request models. None of them check their arguments.
 */
public class CreateRequestModel {

    /**
     * Name : getGenericRequestModel
     * Purpose : Fetch User Id from shared preference and put in GenericRequestDto and return
     * Called : For Make Web Service Call on Which Only UserId needed
     *
     * @param context
     * @return Model
     */
    public static GenericRequestDto getGenericRequestModel(Context context) {
        GenericRequestDto model = new GenericRequestDto();
        // Reads the int saved under Constant.UserID. What comes back when nothing was saved
        // depends on SharedPreference.getIntSavedData.
        model.setUserId(SharedPreference.getInstance().getIntSavedData(context, Constant.UserID));
        return model;
    }

    /**
     * Name : getRetailerRequestModel
     * Purpose : Put the given id as store id in RetailerRequestDto and return
     * Called : For Call Retailer API
     *
     * @param context
     * @param channelHierarchyId
     * @return RetailerRequestDto Model
     */
    public static RetailerRequestDto getRetailerRequestModel(Context context, int channelHierarchyId) {
        // The channel hierarchy id is sent in the store id field.
        RetailerRequestDto model = new RetailerRequestDto();
        model.setStoreId(channelHierarchyId);
        return model;
    }

    /**
     * Name : getRetailer
     * Purpose : Create  RetailerDto For Load Retailer API Request model
     * Called : For Fill Data in RetailerDto
     *
     * @param context
     * @param isdUserId  For Fetch Retailer List Of particular ISD
     * @param selectedId For Filter Retailer List based On Selected Category
     * @return RetailerDto Model
     */
    public static RetailerDto getRetailer(Context context, String isdUserId, String selectedId) {
        // Both ids are passed through as Strings without parsing, and a null is stored as given.
        RetailerDto model = new RetailerDto();
        model.setUserId(isdUserId);
        model.setChannelHierarchyId(selectedId);
        return model;
    }

    /**
     * Name : getTransferRequestModel
     * Purpose : Fetch User Id from shared preference and put in ISDTransferRetailerRequestModel and return
     * Called : For Fill Data Of ISD Transfer Module
     *
     * @param context
     * @param isdUserId Set only when not -1
     * @param flag      For fetch ISD Transfer List or ISD Request List
     * @return ISDTransferRetailerRequestModel
     */
    public static ISDTransferRetailerRequestModel getTransferRequestModel(Context context, int isdUserId, String flag) {
        ISDTransferRetailerRequestModel model = new ISDTransferRetailerRequestModel();
        model.setUserId(SharedPreference.getInstance().getIntSavedData(context, Constant.UserID));
        // -1 means "no ISD user". In that case the ISD id keeps the model's default instead of
        // being sent as -1.
        if (isdUserId != -1) {
            model.setIsdId(isdUserId);
        }
        model.setFlag(flag);
        return model;
    }
}
