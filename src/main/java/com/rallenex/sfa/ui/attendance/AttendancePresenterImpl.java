/*
 * Forwards attendance-screen requests from the view to the interactor and routes the interactor's
 * results back to the view. Each load or save method first checks connectivity. When offline it
 * shows an error dialog and makes no call, so no callback follows. When online it passes itself as
 * the OnFinishedListener, so the interactor later calls one of the on...Finished methods, which
 * mostly hand the data to the view if it is set. The attendance-check result also writes the
 * pref_mark_attendance flag and chooses between the dashboard, an exit dialog and fetching user
 * info.
 */
package com.rallenex.sfa.ui.attendance;

import android.content.Context;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class AttendancePresenterImpl implements AttendanceInterface.Presenter,AttendanceInteractor.OnFinishedListener {

    private Context context;
    private AttendanceInterface.View view;
    private AttendanceInteractor interactor;

    /**
     * The context is used for connectivity checks, dialogs, string lookups and preferences; the
     * callbacks skip view updates when view is null.
     */
    public AttendancePresenterImpl(Context context, AttendanceInterface.View view, AttendanceInteractor interactor) {
        this.context=context;
        this.view=view;
        this.interactor=interactor;

    }

    @Override
    public void loadUserProfileApi(int userId) {

        if(Utility.isInternetConnected(context)){

            LogMgr.i("loadUserProfileApi "+userId);
            // The id is sent as a string, and the answer arrives in onUserInformationFinished.
            interactor.callUserInformationApi(context,String.valueOf(userId),this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }

    }

    @Override
    public void hasAttendanceTaken(int userId) {

        if(Utility.isInternetConnected(context)){

            LogMgr.i("hasAttendanceTaken "+userId);
            // The result arrives in onHasAttendanceFinished, which drives what the screen does
            // next.
            interactor.callHasAttendanceApi(context,String.valueOf(userId),this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }

    }

    @Override
    public void saveAttendance(AttendanceRequestModel attendanceRequestModel) {

        if(Utility.isInternetConnected(context)){
            LogMgr.i("saveAttendance "+attendanceRequestModel.toString());
            Gson gson = new Gson();
           String inputString= gson.toJson(attendanceRequestModel);
            // The model object itself goes to the interactor, and completion is reported through
            // onSaveAttendanceFinished.
            interactor.callSaveAttendanceApi(context,attendanceRequestModel,this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void loadRetailer(int userId, int retailerId) {

        if(Utility.isInternetConnected(context)){

            LogMgr.i("loadRetailer "+userId);
            // Both ids are converted to strings; onRetailerFinished later receives the list
            // together with a data version string.
            interactor.callRetailerApi(context,String.valueOf(userId),String.valueOf(retailerId),this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void loadChannelHierarchy() {

        if(Utility.isInternetConnected(context)){

            LogMgr.i("loadChannelHierarchy ");
            interactor.callChannelHierarchyApi(context,this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void loadMeetingPlaces(int userId) {

        if(Utility.isInternetConnected(context)){

            LogMgr.i("loadMeetingPlaces "+userId);
            interactor.callMeetingPlacesApi(context,String.valueOf(userId),this);

        }
        else {
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    @Override
    public void onUserInformationFinished(UserProfileDto response) {

        if(view!=null){
            view.setUserInfo(response);
        }

    }

    @Override
    public void onSaveAttendanceFinished(GenericResponseDto response) {
        if(view!=null){
            // The response body is not inspected, so any completed save is reported to the view as
            // marked.
            view.attendanceMarked();
        }

    }


    @Override
    public void onHasAttendanceFinished(GenericResponseDto response) {


        // Only a single result whose string form is "true" reaches the status-code checks; any
        // other result falls through to fetching user info.
        if(response.getSingleResult().toString().equals("true")){
            if(response.getStatusCode().equals("001")){
                // Status "001" stores 1 under pref_mark_attendance and moves on to the home
                // dashboard.
                SharedPreference.saveIntgerValueInPrefs(context, "pref_mark_attendance", 1);

                if(view!=null){
                    view.callHomeDashboard();
                }
            }else if(response.getStatusCode().equals("002")){
                // Status "002" resets the flag to 0 and shows the leave_marked message; pressing
                // OK exits the app through the view.
                SharedPreference.saveIntgerValueInPrefs(context, "pref_mark_attendance", 0);

                Utility.showCustomDialog(context,1, context.getString(R.string.error3), context.getString(R.string.leave_marked), true, new IDialogClick() {
                    @Override
                    public void handleOkClick() {

                        if(view!=null){
                            view.exitApplication();
                        }
                    }
                });

            }else if(response.getStatusCode().equals("003")){
                // Status "003" takes the same path as "002", but with the market_off_alert
                // message.
                SharedPreference.saveIntgerValueInPrefs(context, "pref_mark_attendance", 0);
                Utility.showCustomDialog(context,1, context.getString(R.string.error3), context.getString(R.string.market_off_alert), true, new IDialogClick() {
                    @Override
                    public void handleOkClick() {

                        if(view!=null){
                            view.exitApplication();
                        }
                    }
                });

            }else {
                // Any other status code is handled like a non-true result: the view is asked to
                // load user info.
                view.fetchUserInfo();
            }
        }else {
            view.fetchUserInfo();
        }
    }

    @Override
    public void onRetailerFinished(List<AttendanceRetailerResponse> retailerResponse,String dataVersion) {

        if(view!=null){
            // The data version string is passed through unchanged alongside the list.
            view.setRetailerList(retailerResponse,dataVersion);
        }

    }

    @Override
    public void onChannelHierarchyFinished(List<ChannelHierarchyResponse> response) {

        if(view!=null){
            view.setChannelHierarchyList(response);
        }

    }

    @Override
    public void onMeetingPlacesFinished(List<MeetingPlacesModel> response) {

        if(view!=null){
            view.setMeetingPlacesList(response);
        }

    }
}
