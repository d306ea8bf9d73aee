/*
 * Runs the ISD request screen's network calls and turns each reply into a callback on
 * OnFinishedListener. Each public request method stores the caller's context and listener in
 * fields. It then sets up an ObserverCallBack with a fixed numeric request tag and this object as
 * its listener, and passes it to a WebServiceCallHelper method. When the reply arrives, onSuccess
 * picks a private handler by that tag; the handler checks isSuccess and calls the matching
 * listener method, or shows an error dialog or a server-busy toast. fetchSelectedRetailerDetails
 * instead runs a WebServiceCall with a Bundle of parameters, and its reply comes back through
 * getResponseData.
 */
package com.rallenex.sfa.ui.isd_request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.network.WebServiceCallHelper;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CreateRequestModel;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ISDInteractorImpl implements ISDInteractor, ObserverCallBack.ServiceCallback, IGetWebserviceCallBack {
    /**
     * Both fields are overwritten by every public request method, so any reply, error or dialog is
     * reported to the context and listener of the most recent call.
     */
    private Context context;
    private OnFinishedListener listener;

    /**
     * Dispatches on the tag set by the method that started the call: 5 fetchRetailersList, 12
     * fetchRequestedRetailersList, 7 fetchRequestedRetailersDetail, 10 fetchRequestList, 9
     * updateISDRequestStatus, 11 submitAgencySelection, 8 saveISDRequest. Any other tag falls to
     * default and is ignored, so a new request method needs both its own tag and a case here.
     */
    @Override
    public void onSuccess(Object response, int requestTag, String msg) {
        switch (requestTag) {
            case 8:
                saveISDResponse(response);
                break;
            case 5:
                retailerResponse(response);
                break;
            case 12:
                requestedRetailerResponse(response);
                break;
            case 7:
                requestedRetailerDetailResponse(response);
                break;
            case 10:
                saveISDRequestList(response);
                break;
            case 9:
                requestStatusUpdatedResponse(response);
                break;
            case 11:
                saveAgencyResponse(response);
                break;
            default:
                break;
        }
    }

    /**
     * Only a toast on the last stored context; no listener method is called, so the presenter and
     * view get no callback when a call fails here.
     */
    @Override
    public void onError(String errorMessage, Throwable t) {
        ToastUtils.longToast(context, errorMessage);
    }

    /**
     * Handles tag 10. All the reply handlers share one shape: a null reply gives a server-busy
     * toast, a reply that is not successful gives a dialog with the server's message, and a
     * successful reply goes to the listener. Any exception, such as a failed cast, is printed and
     * swallowed, so in that case the listener is never called.
     */
    private void saveISDRequestList(Object response) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    // The result is passed to the listener as is; no element is checked against
                    // ISDRequestListModel here.
                    List<ISDRequestListModel> List = genericModel.getResult();
                    listener.onGetRequestListFinished(List);

                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 5 and reads the same list type as requestedRetailerResponse, but reports through
     * onRetailersListFinished.
     */
    private void retailerResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    List<AttendanceRetailerResponse> modelList = genericModel.getResult();
                    listener.onRetailersListFinished(modelList);

                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 12 and reports through onRequestedRetailersListFinished.
     */
    private void requestedRetailerResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    List<AttendanceRetailerResponse> modelList = genericModel.getResult();
                    listener.onRequestedRetailersListFinished(modelList);

                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 7. Unlike the list handlers, it passes the whole response wrapper to the
     * listener, not just its result.
     */
    private void requestedRetailerDetailResponse(Object response) {
        try {
            if (response != null) {
                // An unchecked generic cast: it fails only if the reply is not a
                // GenericResponseDto at all, and the type argument is never checked.
                GenericResponseDto<RetailerDetailResponseModel> genericModel = (GenericResponseDto<RetailerDetailResponseModel>) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    listener.onRequestedRetailersDetailFinished(genericModel);

                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 8. On success it first shows the server's message as a toast, then notifies the
     * listener; the presenter then closes the view.
     */
    private void saveISDResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseDto<String> genericModel = (GenericResponseDto<String>) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    Toast.makeText(context, genericModel.getMessage(), Toast.LENGTH_LONG).show();
                    listener.onISDRequestCreationFinished();
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 11 in the same way as saveISDResponse, but ends with
     * onISDAgencySelectionFinished.
     */
    private void saveAgencyResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseDto<String> genericModel = (GenericResponseDto<String>) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    Toast.makeText(context, genericModel.getMessage(), Toast.LENGTH_LONG).show();
                    listener.onISDAgencySelectionFinished();
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 9. On success there is no toast; the listener is told, and the presenter then
     * asks the view to reload the request list.
     */
    private void requestStatusUpdatedResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseDto<String> genericModel = (GenericResponseDto<String>) response;
                if (genericModel != null && genericModel.isSuccess()) {
                    listener.onISDRequestStatusFinished();
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UserId is not sent; the request body comes from the stored context alone. The loading
     * indicator is shown and cannot be cancelled, so the screen stays blocked until onSuccess or
     * onError runs.
     */
    @Override
    public void fetchRetailersList(final Context context, final int UserId, OnFinishedListener listener) {
        this.context = context;
        this.listener = listener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(5);
        WebServiceCallHelper.getRetailersList(callBack, CreateRequestModel.getGenericRequestModel(context));
    }

    /**
     * Same setup as fetchRetailersList but with tag 12; UserId is likewise not used in the
     * request.
     */
    @Override
    public void fetchRequestedRetailersList(final Context context, final int UserId, OnFinishedListener onFinishedListener) {

        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(12);
        WebServiceCallHelper.getRequestedRetailerList(callBack, CreateRequestModel.getGenericRequestModel(context));
    }

    /**
     * Sends UserId as a separate string argument, while StoreId goes into the request model built
     * from the context.
     */
    @Override
    public void fetchRequestedRetailersDetail(Context context, final int UserId, final int StoreId, OnFinishedListener onFinishedListener) {

        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(7);
        WebServiceCallHelper.getRequestedRetailerDetails(callBack,
                String.valueOf(UserId), CreateRequestModel.getRetailerRequestModel(context, StoreId));
    }

    /**
     * Tag 10; the body comes from the generic request model, and UserId is not used.
     */
    @Override
    public void fetchRequestList(Context context, final int UserId, OnFinishedListener onFinishedListener) {

        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(10);
        WebServiceCallHelper.getISDRequestList(callBack, CreateRequestModel.getGenericRequestModel(context));
    }

    /**
     * Tag 9; requestModel is passed through unchanged.
     */
    @Override
    public void updateISDRequestStatus(Context context, final ISDStatusUpdateRequestModel requestModel, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(9);
        WebServiceCallHelper.updateStatusOfISDRequest(callBack,
                requestModel);

    }

    /**
     * Tag 11; requestModel is passed through unchanged.
     */
    @Override
    public void submitAgencySelection(Context context, final ISDAgencySelectionRequestModel requestModel, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(11);
        WebServiceCallHelper.submitAgency(callBack,
                requestModel);
    }

    /**
     * Uses the WebServiceCall path, so the reply arrives in getResponseData and not in onSuccess.
     * For example, UserId 42 and storeId 7 give {"UserID":"42","StoreID":7}: the user id is sent
     * as a string and the store id as a number.
     */
    @Override
    public void fetchSelectedRetailerDetails(Context context, final int UserId, final int storeId, OnFinishedListener onFinishedListener) {

        this.context = context;
        this.listener = onFinishedListener;
        Bundle params = new Bundle();
        JSONObject jRetailerDetails = new JSONObject();
        try {
            jRetailerDetails.put("UserID", String.valueOf(UserId));
            jRetailerDetails.put("StoreID", storeId);
            LogMgr.i("Param etailerDetails : " + jRetailerDetails.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // WebServiceCall reads these Bundle keys: methodName names the remote method, message is
        // the progress text, and requestdata is the JSON body.
        params.putString("methodName", "GetRetailerInfoAndGeoDetails");
        params.putString("message", "Getting data...");
        params.putString("requestdata", jRetailerDetails.toString());
        new WebServiceCall(context, params, this, Constant.WebServiceType.RETAILER_DETAILS).execute(params);
    }

    /**
     * Tag 8; the request model is passed through unchanged.
     */
    @Override
    public void saveISDRequest(final Context context, final ISDCreationRequestModel requestModel, OnFinishedListener listener) {
        this.context = context;
        this.listener = listener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(8);
        WebServiceCallHelper.saveISDRequest(callBack, requestModel);
    }

    /**
     * Reply from the WebServiceCall path. An empty reply, or the literal text "null", ends here
     * with no callback and no message.
     */
    @Override
    public void getResponseData(Bundle bundle) {
        String methodType = bundle.getString("methodType");
        String response = bundle.getString("responsedata");
        if (TextUtils.isEmpty(response) || response.equalsIgnoreCase("null")) {
            return;
        } else {
            // Only methodType "RETAILER_DETAILS" is handled; any other type is dropped.
            switch (methodType) {
                case "RETAILER_DETAILS":
                    try {
                        RetailerDetailsResponse modelRetDetails = new Gson().fromJson(response, RetailerDetailsResponse.class);
                        // Only a flag of 1 reaches the listener; any other flag is dropped without
                        // a message.
                        if (modelRetDetails != null && modelRetDetails.getFlag() == 1) {
                            listener.onRetailersDetailFinished(modelRetDetails);
                        }
                    } catch (Exception e) {
                        // A parse failure shows a dialog, and pressing OK calls
                        // onRetailersDetailError, which makes the presenter close the view.
                        Utility.showCustomDialog(context, 0,
                                context.getString(R.string.error),
                                context.getString(R.string.some_error_occured), false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        listener.onRetailersDetailError();
                                    }
                                });
                    }
                    break;


            }
        }
    }

    public List<ISDRequestListModel> setRequestList() {

        List<ISDRequestListModel> requestList = new ArrayList<>();
        ISDRequestListModel newDate = new ISDRequestListModel("123", "83", "123456");
        requestList.add(newDate);
        newDate = new ISDRequestListModel("1234", "83", "123457");
        requestList.add(newDate);
        newDate = new ISDRequestListModel("1235", "85", "123458");
        requestList.add(newDate);
        newDate = new ISDRequestListModel("1236", "84", "123459");
        requestList.add(newDate);

        return requestList;
    }
}
