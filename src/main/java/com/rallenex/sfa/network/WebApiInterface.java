/*
 * Retrofit declaration of the app's web service calls, each returning an RxJava Observable that
 * performs the request when subscribed. Relative paths resolve against the base URL the Retrofit
 * instance is built with, while the absolute URLs near the end go to another host regardless of
 * that base. Most calls POST a request object as the body and parse the reply into a
 * GenericResponseDto or GenericResponseModel wrapper. The last five return a dashboard model or
 * plain lists.
 */
package com.rallenex.sfa.network;

import com.rallenex.sfa.model.GenericRequestDto;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.HomeModuleDetails;
import com.rallenex.sfa.model.LoginAsModel;
import com.rallenex.sfa.model.Stock;
import com.rallenex.sfa.model.User;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.model.isd_request.ISDAgencySelectionRequestModel;
import com.rallenex.sfa.model.isd_request.ISDCreationRequestModel;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.ISDStatusUpdateRequestModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.model.isd_request.RetailerDto;
import com.rallenex.sfa.model.isd_request.RetailerRequestDto;
import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerRequestModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;
import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.ui.dashboard.DashboardModel;
import com.rallenex.sfa.ui.fragment.ProductImage;
import com.rallenex.sfa.ui.fragment.payout.Payout;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface WebApiInterface {

    @POST("IsAttendance/IsUserHasAttendance")
    Observable<GenericResponseDto> callHasAttendanceApi(@Body GenericRequestDto loginRequestDto);

    /**
     * The body is a bare String id; how it is written depends on the converter set up for
     * Retrofit.
     */
    @POST("GetUserModules")
    Observable<GenericResponseModel<HomeModuleDetails>> callHomeModulesApi(@Body String id);

    @POST("Attendance/Attendance")
    Observable<GenericResponseDto> callSaveAttendanceApi(@Body AttendanceRequestModel requetModel);

    @POST("GetISDRequests/GetRequests")
    Observable<GenericResponseModel<ISDRequestListModel>> getRequestListApi(@Body GenericRequestDto requetModel);

    /**
     * Shares its path and request type with callTransferRetailerApi but parses the reply as
     * ISDListModel.
     */
    @POST("ISDTransferRequest/GetTransferRequestList")
    Observable<GenericResponseModel<ISDListModel>> callISDListApi(@Body ISDTransferRetailerRequestModel requstModel);

    @POST("ISDTransferRequest/GetISDTransferRequestList")
    Observable<GenericResponseModel<ISDTransferRequestListModel>> callISDTransferListApi(@Body GenericRequestDto request);

    @POST("SaveISDRequest/SaveISDRequest")
    Observable<GenericResponseDto> callSaveISDRequestApi(@Body ISDCreationRequestModel requetModel);

    /**
     * Posts with no body at all; callGetChannelHierarchyApi does the same.
     */
    @POST("MeetingLocation/MeetingLocation")
    Observable<GenericResponseModel<MeetingPlacesModel>> callMeetingPlacesApi();

    /**
     * Overloaded with the next method: a GenericRequestDto argument posts to GetRetailers and a
     * RetailerDto argument to GetUserData/GetData, though both parse the same response type.
     */
    @POST("GetRetailers/GetRetailers")
    Observable<GenericResponseModel<AttendanceRetailerResponse>> callRetailerApi(@Body GenericRequestDto requetModel);

    @POST("GetUserData/GetData")
    Observable<GenericResponseModel<AttendanceRetailerResponse>> callRetailerApi(@Body RetailerDto requetModel);

    @POST("ISDTransferRequest/GetTransferRequestList")
    Observable<GenericResponseModel<ISDTransferRetailerListModel>> callTransferRetailerApi(@Body ISDTransferRetailerRequestModel requetModel);

    /**
     * Status updates return only the generic response wrapper, with no typed payload.
     */
    @POST("ApproveISDRequest/ApproveRequest")
    Observable<GenericResponseDto> callISDRequestStatusApi(@Body ISDStatusUpdateRequestModel statusUpdateRequestModel);

    @POST("UpdateISDRequest/UpdateISDRequest")
    Observable<GenericResponseDto> callSaveAgencyApi(@Body ISDAgencySelectionRequestModel requetModel);

    @POST("ISDTransferRequest/SaveISDTransferRequest")
    Observable<GenericResponseDto> callSaveISDTransferApi(@Body ISDTransferRequestModel requetModel);

    @POST("ISDTransferRequest/SaveISDTransferRequestApproval")
    Observable<GenericResponseDto> callISDTransferStatusApi(@Body ISDTransferStatusModel requstModel);

    @POST("GetChannelHierarchy/ChannelHierarchy")
    Observable<GenericResponseModel<ChannelHierarchyResponse>> callGetChannelHierarchyApi();

    @POST("GetISDRetailers/RetailerList")
    Observable<GenericResponseModel<AttendanceRetailerResponse>> callRequestedRetailerApi(@Body GenericRequestDto requetModel);

    /**
     * Uses GenericResponseDto with a type argument, unlike the earlier calls that use it bare.
     */
    @POST("GetRetailerDetails/RetailerList")
    Observable<GenericResponseDto<RetailerDetailResponseModel>> callRequestedRetailerDetailApi(@Body RetailerRequestDto requetModel);

    @POST("GetUserProfile/DisplayUserProfile")
    Observable<GenericResponseDto<UserProfileDto>> userInfoApi(@Body GenericRequestDto loginRequestDto);

    @POST("GetAttendanceISDUsers/AttendanceISDUsers")
    Observable<GenericResponseModel<ISDAttendanceResponseDto>> callISDAttendanceRepostApi(@Body ISDAttendanceReportRequestDto requetModel);

    @GET("https://portal.example/AJAX/service.svc/GetlandingPageData_Visibility/{StoreID}/{UserID}/{Flag}/")
    Observable<DashboardModel> getDsahboard(@Path("StoreID") String StoreID, @Path("UserID") String UserID, @Path("Flag") String Flag);

    /**
     * The reply is read as a bare list of users, not wrapped in a response model.
     */
    @POST("https://portal.example/AJAX/service.svc/GetMconnectUsers")
    Observable<ArrayList<User>> getUserList(@Body User user);

    @POST("https://portal.example/AJAX/service.svc/GetMConnectDailyStock")
    Observable<ArrayList<Stock>> getStock(@Body LoginAsModel user);

    /**
     * GET with no parameters, returning the product image list directly.
     */
    @GET("https://portal.example/AJAX/service.svc/GetMConnectProductImageData")
    Observable<ArrayList<ProductImage>> getProductImage();

    /**
     * Parameter names do not match the placeholders: the first argument fills {UserName} and the
     * second fills {Month}.
     */
    @GET("https://portal.example/AJAX/service.svc/GetMConnectSchemePayout/{UserName}/{Month}/")
    Observable<ArrayList<Payout>> getPayoutData(@Path("UserName") String StoreID, @Path("Month") String UserID);


}
