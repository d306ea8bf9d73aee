/*
 * Turns the six attendance calls into WebServiceCallHelper requests and their replies into
 * OnFinishedListener callbacks. Each call method goes through createCallBack, which stores the
 * context and listener in fields and builds an ObserverCallBack tagged with one
 * Constant.API_Request_Id; onSuccess then switches on that tag to one reply handler. Five handlers
 * go through succeeded, which shows a toast for a missing reply or a dialog for a failed one, so
 * only successes reach the listener; the attendance check skips it. Every handler catches
 * exceptions and only logs them, so a bad cast leaves the listener uncalled.
 */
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

    /**
     * Context of the latest call, used for the toasts, dialogs and strings of every reply handler.
     */
    private Context context;
    /**
     * Listener of the latest call. Example: HAS_ATTENDANCE is sent for one listener, then
     * GET_RETAILERS for another before the first reply; the HAS_ATTENDANCE reply then reaches the
     * second listener.
     */
    private OnFinishedListener listener;

    @Override
    public void onSuccess(Object response, int requestTag, String channelHierarchyId) {
        // Tags not listed fall to default and are dropped with no callback at all.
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
                // channelHierarchyId is the value set through setRequestChannelHierarchyID, which
                // only callRetailerApi sets; for the other tags it stays null.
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

    /**
     * errorMessage is never blank here, because ObserverCallBack replaces a null or blank message
     * with the busy text.
     */
    @Override
    public void onError(String errorMessage, Throwable t) {
        // Only a toast is shown; the listener gets no callback, so the view keeps its current
        // state.
        ToastUtils.longToast(context, errorMessage);
    }

    /**
     * No reply shows the busy toast and a reply that is not a success shows the server's message;
     * true only for a success.
     */
    private boolean succeeded(Object response) {
        // No reply at all gives the busy text as a long toast, with no dialog.
        if (response == null) {
            Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            return false;
        }
        boolean success;
        String message;
        // List replies arrive as GenericResponseModel and any other reply is taken to be a
        // GenericResponseDto; a reply of another type throws ClassCastException, which the calling
        // handler's catch logs.
        if (response instanceof GenericResponseModel) {
            success = ((GenericResponseModel) response).isSuccess();
            message = ((GenericResponseModel) response).getMessage();
        } else {
            success = ((GenericResponseDto) response).isSuccess();
            message = ((GenericResponseDto) response).getMessage();
        }
        // A failure shows the server message in a dialog with no click handler; a success shows
        // nothing.
        if (!success) {
            Utility.showCustomDialog(context, 1, context.getString(R.string.error3), message, false, null);
        }
        return success;
    }

    private void userInformationResponse(Object response) {
        try {
            if (succeeded(response)) {
                // Unlike the list handlers, the profile is taken from the single result of a
                // GenericResponseDto rather than from a list.
                listener.onUserInformationFinished(((GenericResponseDto<UserProfileDto>) response).getSingleResult());
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void hasAttendanceResponse(Object response) {
        try {
            // A null reply gets the busy toast; any other reply is passed on with no success
            // check.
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
            if (succeeded(response)) {
                // Only a successful save reaches the listener, which receives the whole reply
                // object.
                listener.onSaveAttendanceFinished((GenericResponseDto) response);
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void retailerResponse(Object response, String channelHierarchyId) {
        try {
            if (succeeded(response)) {
                // getResult takes its element type from this assignment, so nothing checks that
                // the items are retailers; a wrong item type fails only where an item is later
                // read.
                List<AttendanceRetailerResponse> modelList = ((GenericResponseModel) response).getResult();
                // Passing channelHierarchyId back ties the list to the request that asked for it.
                listener.onRetailerFinished(modelList, channelHierarchyId);
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void meetingPlacesResponse(Object response) {
        try {
            if (succeeded(response)) {
                // Same unchecked list read as for retailers, here typed as meeting places.
                List<MeetingPlacesModel> modelList = ((GenericResponseModel) response).getResult();
                listener.onMeetingPlacesFinished(modelList);
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    private void channelHierarchyResponse(Object response) {
        try {
            if (succeeded(response)) {
                // Same unchecked list read again, typed as channel hierarchy entries.
                List<ChannelHierarchyResponse> modelList = ((GenericResponseModel) response).getResult();
                listener.onChannelHierarchyFinished(modelList);
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    /**
     * Each call gets its own ObserverCallBack, with a loader the user cannot cancel.
     */
    private ObserverCallBack createCallBack(Context context, OnFinishedListener listener, int requestTag) {
        // The shared fields are overwritten before the request is sent, so replies of earlier
        // pending calls also go to this context and listener.
        this.context = context;
        this.listener = listener;
        ObserverCallBack callBack = new ObserverCallBack(context);
        // The loader is shown for every call, and with setCancelable(false) no cancel listener is
        // set, so the dialog cannot unsubscribe the call.
        callBack.setLoading(true);
        // The ObserverCallBack reports to this class, not to the OnFinishedListener, and onSuccess
        // forwards from here.
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(requestTag);
        return callBack;
    }

    private GenericRequestDto createUserRequest(String userId) {
        GenericRequestDto requestDto = new GenericRequestDto();
        // Integer.parseInt turns "42" into 42 but throws NumberFormatException for null, empty or
        // non-digit text; that happens after createCallBack has set the fields but before the
        // request reaches WebServiceCallHelper.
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
        // Shares createUserRequest with the profile call, so both send a GenericRequestDto with
        // only the user ID set.
        WebServiceCallHelper.checkAttendanceTaken(callBack, createUserRequest(userId));
    }

    @Override
    public void callSaveAttendanceApi(Context context, AttendanceRequestModel requestModel, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.SAVE_ATTENDANCE);
        // The request model is sent exactly as the caller built it.
        WebServiceCallHelper.saveAttendance(callBack, requestModel);
    }

    @Override
    public void callRetailerApi(Context context, String userId, String channelHierarchyId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_RETAILERS);
        // Comes back as the third argument of onSuccess, so the view knows which list it got.
        callBack.setRequestChannelHierarchyID(channelHierarchyId);
        // CreateRequestModel builds this body from the context, the user ID and the hierarchy id.
        WebServiceCallHelper.getRetailers(callBack, CreateRequestModel.getRetailer(context, userId, channelHierarchyId));
    }

    @Override
    public void callChannelHierarchyApi(Context context, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_CHANNEL_HIERARCHY);
        // Takes no user ID or body; the helper is given only the callback.
        WebServiceCallHelper.callGetChannelHierarchyApi(callBack);
    }

    @Override
    public void callMeetingPlacesApi(Context context, String userId, OnFinishedListener listener) {
        ObserverCallBack callBack = createCallBack(context, listener, Constant.API_Request_Id.GET_MEETING_PLACES);
        // The user ID is passed as a String here, unlike the two calls that parse it into a
        // GenericRequestDto.
        WebServiceCallHelper.getMeetingPlaces(callBack, userId);
    }
}
