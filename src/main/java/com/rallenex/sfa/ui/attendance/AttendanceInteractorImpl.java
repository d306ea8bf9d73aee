package com.rallenex.sfa.ui.attendance;

import android.content.Context;
import android.widget.Toast;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericRequestDto;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.network.WebServiceCallHelper;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CreateRequestModel;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

/**
 * Runs the attendance calls through ObserverCallBack. context and listener are overwritten by every
 * call, so each reply goes to the most recent caller. Replies are routed by their request tag.
 */
public class AttendanceInteractorImpl implements AttendanceInteractor, ObserverCallBack.ServiceCallback {

    private Context context;
    private OnFinishedListener listener;

    @Override
    public void onSuccess(Object response, int requestTag, String channelHierarchyId) {
        switch (requestTag) {
            case Constant.API_Request_Id.DISPLAY_USER:
                userInformationResponse(response);
                break;
            case Constant.API_Request_Id.HAS_ATTENDANCE:
                hasAttendanceResponse(response);
                break;
            case Constant.API_Request_Id.SAVE_ATTENDANCE:
                saveAttendanceResponse(response);
                break;
            case Constant.API_Request_Id.GET_RETAILERS:
                retailerResponse(response, channelHierarchyId);
                break;
            case Constant.API_Request_Id.GET_MEETING_PLACES:
                meetingPlacesResponse(response);
                break;
            case Constant.API_Request_Id.GET_CHANNEL_HIERARCHY:
                channelHierarchyResponse(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMessage, Throwable t) {
        // Only a toast is shown; the listener gets no callback, so the view keeps its current
        // state.
        ToastUtils.longToast(context, errorMessage);
    }

    private void userInformationResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseDto<UserProfileDto> genericModel = (GenericResponseDto<UserProfileDto>) response;
                if (genericModel.isSuccess()) {
                    listener.onUserInformationFinished(genericModel.getSingleResult());
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void hasAttendanceResponse(Object response) {
        try {
            if (response != null) {
                // Passed on whatever IsSuccess says: the presenter decides from SingleResult and
                // StatusCode.
                listener.onHasAttendanceFinished((GenericResponseDto) response);
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void saveAttendanceResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseDto genericModel = (GenericResponseDto) response;
                if (genericModel.isSuccess()) {
                    listener.onSaveAttendanceFinished(genericModel);
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void retailerResponse(Object response, String channelHierarchyId) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel.isSuccess()) {
                    List<AttendanceRetailerResponse> modelList = genericModel.getResult();
                    listener.onRetailerFinished(modelList, channelHierarchyId);
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void meetingPlacesResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel.isSuccess()) {
                    List<MeetingPlacesModel> modelList = genericModel.getResult();
                    listener.onMeetingPlacesFinished(modelList);
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void channelHierarchyResponse(Object response) {
        try {
            if (response != null) {
                GenericResponseModel genericModel = (GenericResponseModel) response;
                if (genericModel.isSuccess()) {
                    List<ChannelHierarchyResponse> modelList = genericModel.getResult();
                    listener.onChannelHierarchyFinished(modelList);
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), genericModel.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    /**
     * Each call gets its own ObserverCallBack, with a loader the user cannot cancel.
     */
    private ObserverCallBack createCallBack(Context context, OnFinishedListener listener, int requestTag) {
        this.context = context;
        this.listener = listener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(requestTag);
        return callBack;
    }

    private GenericRequestDto createUserRequest(String userId) {
        GenericRequestDto requestDto = new GenericRequestDto();
        requestDto.setUserId(Integer.parseInt(userId));
        return requestDto;
    }

    @Override
    public void callUserInformationApi(Context context, String userId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.DISPLAY_USER);
        WebServiceCallHelper.getUserInfo(callBack, createUserRequest(userId));
    }

    @Override
    public void callHasAttendanceApi(Context context, String userId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.HAS_ATTENDANCE);
        WebServiceCallHelper.checkAttendanceTaken(callBack, createUserRequest(userId));
    }

    @Override
    public void callSaveAttendanceApi(Context context, AttendanceRequestModel requestModel, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.SAVE_ATTENDANCE);
        WebServiceCallHelper.saveAttendance(callBack, requestModel);
    }

    @Override
    public void callRetailerApi(Context context, String userId, String channelHierarchyId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_RETAILERS);
        // Comes back as the third argument of onSuccess, so the view knows which list it got.
        callBack.setRequestChannelHierarchyID(channelHierarchyId);
        WebServiceCallHelper.getRetailers(callBack, CreateRequestModel.getRetailer(context, userId, channelHierarchyId));
    }

    @Override
    public void callChannelHierarchyApi(Context context, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_CHANNEL_HIERARCHY);
        WebServiceCallHelper.callGetChannelHierarchyApi(callBack);
    }

    @Override
    public void callMeetingPlacesApi(Context context, String userId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_MEETING_PLACES);
        WebServiceCallHelper.getMeetingPlaces(callBack, userId);
    }
}
