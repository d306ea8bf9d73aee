/*
 * Runs the attendance screen as the view of AttendancePresenterImpl, which is given this activity
 * and drives it through the View callbacks below. onCreate starts with the status check, and the
 * later callbacks fetchUserInfo, callHomeDashboard or exitApplication follow from its answer.
 * setUserInfo stores the profile and makes the type buttons visible. Meeting and market hand the
 * type to AttendanceGeoActivity as an extra, while leave and market off are confirmed, saved
 * through the presenter and finished in attendanceMarked. attendanceType carries the chosen type
 * from the confirm tap to that callback.
 */
package com.rallenex.sfa.ui.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.DateUtils;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.PrefKey;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

/**
 * Start-of-day attendance. It first asks the server whether today's attendance is already taken:
 * taken goes to the home dashboard, leave or market off closes the app (AttendancePresenterImpl).
 * Otherwise the user profile is loaded and the user picks meeting or market (continued in
 * AttendanceGeoActivity with a photo and the location) or leave or market off (saved here).
 */
public class AttendanceActivity extends BaseActivity implements AttendanceInterface.View {

    /**
     * Created in onCreate and used by the confirm dialog and fetchUserInfo.
     */
    private AttendancePresenterImpl presenter;
    private TextView tvUserInfo;
    private LinearLayout layoutAttendanceType;
    /**
     * Set only when a leave or market off save is confirmed; attendanceMarked reads it to pick its
     * message.
     */
    private String attendanceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        init();
        setScreenTitle(getString(R.string.title_activity_attendance));
        initViews();

        // Built after initViews, so any callback from the presenter finds tvUserInfo and
        // layoutAttendanceType already bound.
        presenter = new AttendancePresenterImpl(this, this, new AttendanceInteractorImpl());
        // The status check is the first request of the screen; everything else waits for its
        // answer.
        presenter.hasAttendanceTaken(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
    }

    private void initViews() {
        tvUserInfo = findViewById(R.id.tv_user_info);
        layoutAttendanceType = findViewById(R.id.layout_attendance_type);
        // The activity is the click listener for all four buttons, and onClick switches on the
        // view id.
        findViewById(R.id.btn_meeting).setOnClickListener(this);
        findViewById(R.id.btn_market).setOnClickListener(this);
        findViewById(R.id.btn_leave).setOnClickListener(this);
        findViewById(R.id.btn_market_off).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_meeting:
                // Meeting and market skip the confirmation dialog and go straight to the geo
                // screen.
                openAttendanceGeoScreen(Constant.AttendanceType.MEETING_ID);
                break;
            case R.id.btn_market:
                openAttendanceGeoScreen(Constant.AttendanceType.MARKET_ID);
                break;
            case R.id.btn_leave:
                // Leave and market off are saved from this screen, but only after a yes in the
                // dialog.
                confirmAttendance(Constant.AttendanceType.LEAVE_ID);
                break;
            case R.id.btn_market_off:
                confirmAttendance(Constant.AttendanceType.MARKET_OFF_ID);
                break;
        }
    }

    /**
     * Meeting and market need a photo and the location; AttendanceGeoActivity saves them and then
     * opens the home dashboard.
     */
    private void openAttendanceGeoScreen(String type) {
        Intent intent = new Intent(this, AttendanceGeoActivity.class);
        // The extra key attendanceType must match the key the geo screen reads the type from.
        intent.putExtra("attendanceType", type);
        startActivity(intent);
        // Finishing here removes the type choice from the back stack, so back from the geo screen
        // does not return to it.
        finish();
    }

    private void confirmAttendance(final String type) {
        // The yes listener records the type before saving because attendanceMarked arrives later
        // and needs it; the no listener only dismisses the dialog.
        Utility.showConfirmationDialog(this, false, getString(R.string.error3), getString(R.string.confirm_attendance_submit),
                getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        attendanceType = type;
                        presenter.saveAttendance(createRequestModel(type));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Leave and market off carry no photo, place or location.
     */
    private AttendanceRequestModel createRequestModel(String type) {
        // One user ID fills UserID, CreatedBy and ModifiedBy, and the three dates each take
        // DateUtils.getCurrentDate() at the moment of the yes tap.
        int userId = SharedPreference.getInstance().getIntSavedData(this, Constant.UserID);
        AttendanceRequestModel model = new AttendanceRequestModel();
        model.setAttendanceType(type);
        model.setUserID(userId);
        model.setCreatedBy(userId);
        model.setModifiedBy(userId);
        model.setCreatedDate(DateUtils.getCurrentDate());
        model.setModifiedDate(DateUtils.getCurrentDate());
        model.setAttendanceDate(DateUtils.getCurrentDate());
        return model;
    }

    @Override
    public void exitApplication() {
        // finishAffinity closes this activity and every activity below it in the same task.
        finishAffinity();
    }

    @Override
    public void fetchUserInfo() {
        // Reached when today's attendance is still open; the profile comes back later through
        // setUserInfo.
        presenter.loadUserProfileApi(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
    }

    @Override
    public void callHomeDashboard() {
        // The dashboard replaces this screen, so back from it does not reopen attendance.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Leave or market off is saved: as when the server reports it at start, the user is told and
     * the app closes.
     */
    @Override
    public void attendanceMarked() {
        LogMgr.i("AttendanceActivity-->attendanceMarked-->" + attendanceType);
        // Written as 0 for both leave and market off, before the dialog, so it is stored even if
        // OK is never tapped.
        SharedPreference.saveIntgerValueInPrefs(this, PrefKey.Attendance.PREF_MARK_ATTENDANCE, 0);
        // Example: LEAVE_ID gives the leave text; MARKET_OFF_ID, or a null type, gives the market
        // off text, and equals called on the constant cannot throw for null.
        String message = Constant.AttendanceType.LEAVE_ID.equals(attendanceType)
                ? getString(R.string.leave_marked) : getString(R.string.market_off_alert);
        // Tapping OK calls exitApplication, ending the session just as a leave reported at start
        // does.
        Utility.showCustomDialog(this, 1, getString(R.string.error3), message, false, new IDialogClick() {
            @Override
            public void handleOkClick() {
                exitApplication();
            }
        });
    }

    /**
     * Keeps the profile under the PrefKey.UserProfile keys and lets the user choose the type of
     * attendance.
     */
    @Override
    public void setUserInfo(UserProfileDto userProfile) {
        // A null profile saves nothing and leaves the name text unchanged, yet the type buttons
        // are still shown below.
        if (userProfile != null) {
            SharedPreference sp = SharedPreference.getInstance();
            // Twelve profile values are copied to their preference keys one by one, so a new
            // profile value needs its own line here.
            sp.saveData(this, PrefKey.UserProfile.PREF_USERID, userProfile.getUserID());
            sp.saveData(this, PrefKey.UserProfile.PREF_USERNAME, userProfile.getUserName());
            sp.saveData(this, PrefKey.UserProfile.PREF_USERMOB, userProfile.getMobile());
            sp.saveData(this, PrefKey.UserProfile.PREF_ROLEID, userProfile.getRoleID());
            sp.saveData(this, PrefKey.UserProfile.PREF_LOCATIONTYPE, userProfile.getLocationType());
            sp.saveData(this, PrefKey.UserProfile.PREF_LOCATIONVALUE, userProfile.getLocationValue());
            sp.saveData(this, PrefKey.UserProfile.PREF_EMPCODE, userProfile.getEmpCode());
            sp.saveData(this, PrefKey.UserProfile.PREF_BATTERYTRACKTIME, userProfile.getBatteryStatusTrackTime());
            sp.saveData(this, PrefKey.UserProfile.PREF_STORE_FREEZE_DISTANCE, userProfile.getStoreFreezDistance());
            sp.saveData(this, PrefKey.UserProfile.PREF_IS_ROAMING_PROFILE, userProfile.getRomingProfile());
            sp.saveData(this, PrefKey.UserProfile.PREF_IS_OFFLINE_PROFILE, userProfile.getIsOfflineProfile());
            sp.saveData(this, PrefKey.UserProfile.PREF_ISAD, userProfile.getIsAD());
            // Only the user name is shown on screen.
            tvUserInfo.setText(userProfile.getUserName());
        }
        // Shown whatever the profile, so the user can always go on to pick a type.
        layoutAttendanceType.setVisibility(View.VISIBLE);
    }

    // This screen asks for no retailer, hierarchy or meeting place list, so these are never
    // called here (AttendanceGeoActivity shows them).

    @Override
    public void setRetailerList(List<AttendanceRetailerResponse> list, String channelHierarchyId) {
        LogMgr.i("AttendanceActivity-->setRetailerList not used");
    }

    @Override
    public void setChannelHierarchyList(List<ChannelHierarchyResponse> list) {
        LogMgr.i("AttendanceActivity-->setChannelHierarchyList not used");
    }

    @Override
    public void setMeetingPlacesList(List<MeetingPlacesModel> list) {
        LogMgr.i("AttendanceActivity-->setMeetingPlacesList not used");
    }
}
