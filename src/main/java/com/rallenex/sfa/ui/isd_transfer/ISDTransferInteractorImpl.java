/*
 * Runs the ISD transfer web calls and turns their responses into listener callbacks. Each public
 * method stores the given context and listener in fields. It then sets up an ObserverCallBack with
 * itself as listener and a numeric request tag, and hands it to WebServiceCallHelper with the
 * request body. The response comes back through onSuccess, which picks a handler by that tag. Each
 * handler casts the result and calls the listener on success; otherwise it shows a dialog or a
 * busy toast. Because the fields are shared, a response is handled with the context and listener
 * of the most recent call.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.content.Context;
import android.widget.Toast;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;
import com.rallenex.sfa.network.WebServiceCallHelper;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.utils.CreateRequestModel;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ISDTransferInteractorImpl implements ISDTransferInteractor, ObserverCallBack.ServiceCallback {
    /**
     * Every public call sets these, and the response handlers and onError read them.
     */
    private ISDTransferInteractor.OnFinishedListener listener;
    private Context context;

    /**
     * Tags 13, 14, 15, 17 and 18 match the tags set in the five fetch and save methods. Any other
     * tag is ignored.
     */
    @Override
    public void onSuccess(Object object, int TAG, String message) {
        // TAG is the request tag set on the ObserverCallBack of each call below
        switch (TAG) {
            case 13:
                retailerListResponse(object);
                break;
            case 14:
                isdListResponse(object);
                break;
            case 15:
                saveISDTransferResponse(object);
                break;
            case 17:
                getISDTransferListResponse(object);
                break;
            case 18:
                saveISDTransferStatusResponse(object);
                break;
        }
    }

    /**
     * An error only shows the text in a toast, using the stored context. No listener callback
     * fires, so the view is not told about the failure.
     */
    @Override
    public void onError(String e, Throwable t) {
        ToastUtils.longToast(context, e);
    }

    /**
     * Handles tag 17. This is the only handler that calls a failure callback: when success is
     * false it shows the server message in a dialog and then calls onISDTransferListFailed. A null
     * response only shows the busy toast.
     */
    private void getISDTransferListResponse(Object object){
        try{
            if (object != null) {
                GenericResponseModel transferRequestModel = (GenericResponseModel) object;
                if (transferRequestModel != null && transferRequestModel.isSuccess()) {
                    // The generic cast is unchecked, so element types are not verified here. A
                    // wrong element type only fails later, where the items are read, outside this
                    // try.
                    List<ISDTransferRequestListModel> transferRequestModels = (List<ISDTransferRequestListModel>) transferRequestModel.getResult();
                    listener.onISDTransferListFinished(transferRequestModels);
                } else {
                    Utility.showCustomDialog(context, 1, context.getString(R.string.error3), transferRequestModel.getMessage(), false, null);
                    listener.onISDTransferListFailed();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            // A ClassCastException from a response of another type lands here and is only printed,
            // so the listener gets no callback.
            e.printStackTrace();
        }
    }
    /**
     * Handles tag 18. Save responses are read as GenericResponseDto, while list responses are read
     * as GenericResponseModel. On success it calls onISDTransferStatusFinished with no data; on
     * failure it shows the server message.
     */
    private void saveISDTransferStatusResponse(Object object){
        try{
            if (object != null) {
                GenericResponseDto responseDto = (GenericResponseDto) object;
                if (responseDto != null && responseDto.isSuccess()) {
                    listener.onISDTransferStatusFinished();
                } else {
                    Utility.showCustomDialog(context, 1, context.getString(R.string.error3), responseDto.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Handles tag 15 the same way as the status save, and calls onISDTransferRequestFinished on
     * success.
     */
    private void saveISDTransferResponse(Object object) {
        try {
            if (object != null) {
                GenericResponseDto responseDto = (GenericResponseDto) object;
                if (responseDto != null && responseDto.isSuccess()) {
                    listener.onISDTransferRequestFinished();
                } else {
                    Utility.showCustomDialog(context, 1, context.getString(R.string.error3), responseDto.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 13 and passes the result list to onRetailersListFinished. When success is false,
     * only the dialog is shown and the listener is not called.
     */
    private void retailerListResponse(Object object) {
        try {

            if (object != null) {
                GenericResponseModel responseModel = (GenericResponseModel) object;
                if (responseModel != null && responseModel.isSuccess()) {
                    List<ISDTransferRetailerListModel> isdTransferRetailerListModels = (List<ISDTransferRetailerListModel>) responseModel.getResult();
                    listener.onRetailersListFinished(isdTransferRetailerListModels);
                } else {
                    Utility.showCustomDialog(context, 1, context.getString(R.string.error3), responseModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles tag 14 like the retailer handler, but casts the result to a list of ISDListModel.
     */
    private void isdListResponse(Object object) {
        try {
            if (object != null) {
                GenericResponseModel isdListModel = (GenericResponseModel) object;
                if (isdListModel != null && isdListModel.isSuccess()) {
                    List<ISDListModel> getISDList = (List<ISDListModel>) isdListModel.getResult();
                    listener.onISDListFinished(getISDList);
                } else {
                    Utility.showCustomDialog(context, 1, context.getString(R.string.error3), isdListModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void fetchISDList(Context context, int isiID, OnFinishedListener onFinishedListener) {
        // The context and listener are stored before the request is sent, because the handlers
        // read them once the response comes back.
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack cb = new ObserverCallBack(context);
        cb.setLoading(true);
        cb.setListener(this);
        cb.setCancelable(false);
        // This tag selects isdListResponse in onSuccess. Changing a tag in any fetch or save
        // method means changing the matching case there too.
        cb.setRequestTag(14);
        WebServiceCallHelper.getISDList(cb, CreateRequestModel.getTransferRequestModel(context, -1, "ISD"));

    }

    @Override
    public void fetchRetailersList(Context context, ISDTransferRetailerRequestModel retailerRequestModel, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack cb = new ObserverCallBack(context);
        cb.setLoading(true);
        cb.setListener(this);
        cb.setCancelable(false);
        cb.setRequestTag(13);
        WebServiceCallHelper.getISDTransferRetailerList(cb, retailerRequestModel);
    }

    @Override
    public void saveISDTransferRequest(Context context, ISDTransferRequestModel requestModel, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack cb = new ObserverCallBack(context);
        cb.setLoading(true);
        cb.setListener(this);
        cb.setCancelable(false);
        cb.setRequestTag(15);
        WebServiceCallHelper.submitISDTransferRequest(cb, requestModel);

    }

    @Override
    public void fetchISDTransferList(Context context, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack cb = new ObserverCallBack(context);
        cb.setLoading(true);
        cb.setListener(this);
        cb.setCancelable(false);
        cb.setRequestTag(17);
        // The transfer list request carries only the generic request model built from the context.
        WebServiceCallHelper.getISDTransferList(cb, CreateRequestModel.getGenericRequestModel(context));
    }

    @Override
    public void submitISDTransferStatus(Context context, ISDTransferStatusModel statusModel, OnFinishedListener onFinishedListener) {
        this.context = context;
        this.listener = onFinishedListener;
        ObserverCallBack cb = new ObserverCallBack(context);
        cb.setLoading(true);
        cb.setListener(this);
        cb.setCancelable(false);
        cb.setRequestTag(18);
        // Tag 18 sends the reply to saveISDTransferStatusResponse.
        WebServiceCallHelper.saveISDTransferStatus(cb,statusModel);
    }


    public List<ISDRequestListModel> setRequestList() {
        List<ISDRequestListModel> requestListModels = new ArrayList<>();
        requestListModels.add(new ISDRequestListModel("123", "83", "123456"));
        requestListModels.add(new ISDRequestListModel("1234", "83", "123457"));
        requestListModels.add(new ISDRequestListModel("1235", "85", "123458"));
        requestListModels.add(new ISDRequestListModel("1236", "84", "123459"));

        return requestListModels;
    }
}
