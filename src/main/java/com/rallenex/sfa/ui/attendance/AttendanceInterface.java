package com.rallenex.sfa.ui.attendance;

import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;

import java.util.List;

/**
 * Contracts between the attendance screens (AttendanceActivity, AttendanceGeoActivity,
 * MarketVisitFragment) and AttendancePresenterImpl.
 */
public class AttendanceInterface {

    public interface View {

        /**
         * Leave or market-off is already marked for today: the app is closed.
         */
        void exitApplication();

        /**
         * Attendance is not taken yet: the view asks for the user profile.
         */
        void fetchUserInfo();

        /**
         * Attendance is already taken: the view opens the home dashboard.
         */
        void callHomeDashboard();

        void attendanceMarked();

        void setUserInfo(UserProfileDto userProfile);

        /**
         * channelHierarchyId is the id the list was requested for, as a String.
         */
        void setRetailerList(List<AttendanceRetailerResponse> list, String channelHierarchyId);

        void setChannelHierarchyList(List<ChannelHierarchyResponse> list);

        void setMeetingPlacesList(List<MeetingPlacesModel> list);
    }

    public interface Presenter {

        void loadUserProfileApi(int userId);

        void hasAttendanceTaken(int userId);

        void saveAttendance(AttendanceRequestModel attendanceRequestModel);

        void loadRetailer(int userId, int channelHierarchyId);

        void loadChannelHierarchy();

        void loadMeetingPlaces(int userId);
    }
}
