package com.rallenex.sfa.ui.attendance;

import android.content.Context;

import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;

import java.util.List;

/**
 * Network calls behind the attendance screens. Each one reports back through the given
 * OnFinishedListener instead of returning a value.
 */
public interface AttendanceInteractor {

    interface OnFinishedListener {

        void onUserInformationFinished(UserProfileDto response);

        void onSaveAttendanceFinished(GenericResponseDto response);

        /**
         * Receives the whole reply, whatever its IsSuccess: the presenter reads SingleResult and
         * StatusCode.
         */
        void onHasAttendanceFinished(GenericResponseDto response);

        /**
         * channelHierarchyId is the id the list was requested for.
         */
        void onRetailerFinished(List<AttendanceRetailerResponse> response, String channelHierarchyId);

        void onChannelHierarchyFinished(List<ChannelHierarchyResponse> response);

        void onMeetingPlacesFinished(List<MeetingPlacesModel> response);
    }

    void callUserInformationApi(Context context, String userId, OnFinishedListener listener);

    void callHasAttendanceApi(Context context, String userId, OnFinishedListener listener);

    void callSaveAttendanceApi(Context context, AttendanceRequestModel requestModel, OnFinishedListener listener);

    void callRetailerApi(Context context, String userId, String channelHierarchyId, OnFinishedListener listener);

    void callChannelHierarchyApi(Context context, OnFinishedListener listener);

    void callMeetingPlacesApi(Context context, String userId, OnFinishedListener listener);
}
