/*
 * Static wrappers that each send one request DTO to a WebApiInterface endpoint built from
 * ApiClient.getClient() and give the resulting Rx observable to ObserverCallBack.execute along
 * with the callback itself. Most methods follow the same chain: the network call runs on a new
 * thread, and results are observed on the Android main thread, so the callback's listener can
 * update views directly. The ServiceHelperListener given to the constructor is kept in a final
 * field, and the nested interface defines its success and failure callbacks. Request types are the
 * model DTOs for attendance, ISD requests, ISD transfers and reports.
 */
package com.rallenex.sfa.network;

import com.rallenex.sfa.model.GenericRequestDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDto;
import com.rallenex.sfa.model.isd_request.RetailerRequestDto;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;
import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebServiceCallHelper {
    WebApiInterface apiService;
    private ApiClient service;
    /**
     * Final, so it is fixed for the life of the helper once the constructor runs.
     */
    private final ServiceHelperListener helperListener;

    public WebServiceCallHelper(ServiceHelperListener helperListener) {
        this.helperListener = helperListener;
    }

    /**
     * Sends the GenericRequestDto to userInfoApi; Retrofit observables are cold, so the HTTP call
     * happens only when the chain passed to execute is subscribed.
     */
    public static void getUserInfo(ObserverCallBack callBack, GenericRequestDto genericRequestDto) {
        // A new interface proxy is made on every call; whether the Retrofit instance behind it is
        // reused is up to ApiClient.getClient().
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        // Schedulers.newThread() gives each subscription its own thread instead of a pooled one;
        // observeOn moves results back to the main thread.
        callBack.execute(apiInterface.userInfoApi(genericRequestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Asks the server whether attendance is already recorded for the user described in the
     * GenericRequestDto.
     */
    public static void checkAttendanceTaken(ObserverCallBack callBack, GenericRequestDto genericRequestDto) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callHasAttendanceApi(genericRequestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * The channel hierarchy call takes no request body, so only the callback is needed.
     */
    public static void callGetChannelHierarchyApi(ObserverCallBack callBack) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callGetChannelHierarchyApi()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Posts an AttendanceRequestModel through callSaveAttendanceApi.
     */
    public static void saveAttendance(ObserverCallBack callBack, AttendanceRequestModel attendanceRequestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callSaveAttendanceApi(attendanceRequestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }


    public static void getHomeModule(ObserverCallBack callBack, String userIdParam) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        apiInterface.callHomeModulesApi(userIdParam)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        callBack.getListener().onSuccess(new GenericResponseModel<>(), callBack.getRequestTag(), callBack.getRequestChannelHierarchyID());
    }

    /**
     * This method and getRetailers both call callRetailerApi with different argument types, so
     * WebApiInterface overloads it and the static type of model picks the overload at compile
     * time.
     */
    public static void getRetailersList(ObserverCallBack callBack, GenericRequestDto model) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callRetailerApi(model)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    public static void getRetailers(ObserverCallBack callBack, RetailerDto model) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callRetailerApi(model)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    public static void getMeetingPlaces(ObserverCallBack callBack, String reqParam) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callMeetingPlacesApi()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Sends a new ISD creation request; the outcome reaches the callback on the main thread.
     */
    public static void saveISDRequest(ObserverCallBack callBack, ISDCreationRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callSaveISDRequestApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }


    /**
     * Fetches the ISD request list for the GenericRequestDto through getRequestListApi.
     */
    public static void getISDRequestList(ObserverCallBack callBack, GenericRequestDto requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.getRequestListApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Sends an ISDStatusUpdateRequestModel to callISDRequestStatusApi.
     */
    public static void updateStatusOfISDRequest(ObserverCallBack callBack, ISDStatusUpdateRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callISDRequestStatusApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);

    }

    /**
     * Lists the retailers that have requests, using a GenericRequestDto.
     */
    public static void getRequestedRetailerList(ObserverCallBack callBack, GenericRequestDto requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callRequestedRetailerApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Sends the RetailerRequestDto to callRequestedRetailerDetailApi.
     */
    public static void getRequestedRetailerDetails(ObserverCallBack callBack, String retailerId, RetailerRequestDto retailerRequestDto) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callRequestedRetailerDetailApi(retailerRequestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Saves the agency chosen in ISDAgencySelectionRequestModel.
     */
    public static void submitAgency(ObserverCallBack callBack, ISDAgencySelectionRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callSaveAgencyApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * The same ISDTransferRetailerRequestModel type is used by this method and getISDList for two
     * different endpoints.
     */
    public static void getISDTransferRetailerList(ObserverCallBack callBack, ISDTransferRetailerRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callTransferRetailerApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    public static void getISDList(ObserverCallBack callBack, ISDTransferRetailerRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callISDListApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);

    }

    /**
     * Submits an ISD transfer through callSaveISDTransferApi.
     */
    public static void submitISDTransferRequest(ObserverCallBack callBack, ISDTransferRequestModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callSaveISDTransferApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Requests the ISD attendance report with an ISDAttendanceReportRequestDto.
     */
    public static void getISDAttendanceReport(ObserverCallBack callBack, ISDAttendanceReportRequestDto requestDto) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callISDAttendanceRepostApi(requestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Fetches pending ISD transfers with a GenericRequestDto through callISDTransferListApi.
     */
    public static void getISDTransferList(ObserverCallBack callBack, GenericRequestDto requestDto) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callISDTransferListApi(requestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * Saves the status of a transfer, given as an ISDTransferStatusModel.
     */
    public static void saveISDTransferStatus(ObserverCallBack callBack, ISDTransferStatusModel requestModel) {
        WebApiInterface apiInterface = ApiClient.getClient().create(WebApiInterface.class);
        callBack.execute(apiInterface.callISDTransferStatusApi(requestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()), callBack);


    }

    /**
     * onServiceSuccess carries no data, while obServiceFailure passes back a message string.
     */
    public interface ServiceHelperListener {
        public void onServiceSuccess();

        public void obServiceFailure(String message);
    }
}
