/*
 * Builds a screen for marking field attendance with a photo and a device location. Type "1" picks
 * a meeting place with mandatory remarks, and type "2" picks a channel hierarchy and then a
 * retailer from a suggestion list. A Play services location client takes the first fix, draws it
 * on the map, stores it in latitude and longitude, shows the submit button and stops further
 * updates. Lists arrive through the presenter's setXxxList callbacks, except that hierarchy 5
 * reads retailers from a local Retailers table when it has rows and writes presenter answers back
 * to it. Submit validates the form, asks for confirmation, builds an AttendanceRequestModel for
 * presenter.saveAttendance, and attendanceMarked then leaves the screen.
 */
package com.rallenex.sfa.ui.attendance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.ArrayAdapter;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CustomAutoCompleteTextView;
import com.rallenex.sfa.utils.DateUtils;
import com.rallenex.sfa.utils.GPSTracker;
import com.rallenex.sfa.utils.InsertDataInDBAsync;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.NetworkAndDeviceInfo;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.SpinnerAdapterUtils;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ValidationUtils;
import com.rallenex.sfa.utils.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttendanceGeoActivity extends BaseActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,
        AttendanceInterface.View {
    private static final int GEOLOCATIONTAG = 224;
    /**
     * Request code given to startResolutionForResult when the settings check finds location off
     * but fixable by the user.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Request code for the fine-location prompt; a grant under it in onRequestPermissionsResult
     * builds the location client if none exists yet.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Serves as both the camera permission request code and the system camera's activity request
     * code in takePicture, so it is matched in onRequestPermissionsResult and in onActivityResult.
     */
    private static final int CAMERAPICGEOTAG = 2332;
    Location mLastLocation;
    /**
     * Marker for the latest fix; it is removed before a new one is added, so the map shows at most
     * one current-position marker.
     */
    Marker mCurrLocationMarker;
    private GoogleMap mMap;
    /**
     * Extra from the launching intent: "1" gives the meeting-place form and "2" the hierarchy and
     * retailer form. It is compared with equals in several methods, so the intent has to carry it.
     */
    private String attendanceType;
    private Spinner spn_hierarchy, spnMeetingPlace;
    private CustomAutoCompleteTextView spnRetailer;
    private Button btnSubmit;
    private TextView tvGeoLocation;
    private TextInputLayout tilRemarks;
    private ImageView imgRefresh;
    private Context mContext;
    /**
     * Shared with spinnerFocus during one submitAttendance run: cancel marks a failed check and
     * focusView holds the view to focus. Later checks only claim focus while cancel is still
     * false.
     */
    private boolean cancel;
    private View focusView;
    /**
     * Ids looked up from spinner positions by fetchSpinnerSelectedData just before the
     * confirmation dialog; meetingPlaceId is sent as the meeting location.
     */
    private int meetingPlaceId, hierarchyId, storeId;
    /**
     * Store id of the last picked suggestion, as a string ("-2" for the other entry). It is set to
     * "" on each hierarchy pick above the placeholder and must be non-empty on submit.
     */
    private String retailerId;
    private String selectedChannelName;
    /**
     * Index of the last hierarchy chosen above the placeholder; the refresh button reloads
     * retailers for this index.
     */
    private int pos;
    @Nullable
    private Bitmap docimagePhoto = null;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * File the photo is read from: first a hidden file in external storage that the system camera
     * writes to, then the returned path after a CaptureImageActivity capture.
     */
    private File docImage;
    private Uri mImageUri;
    private ArrayList<MeetingPlacesModel> meetingPlacesList;
    private ArrayList<AttendanceRetailerResponse> retailerList;
    private ArrayList<ChannelHierarchyResponse> channelHierarchyList;
    private AttendancePresenterImpl presenter;
    private ImageView photo;
    private ArrayAdapter<AttendanceRetailerResponse> adapter;
    int mRetailerPos = -1;
    /**
     * Coordinates of the last fix from onLocationChanged; both stay 0.0 until a fix arrives, and
     * createRequestModel sends them as strings.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * True while the other retailer entry is chosen; remarks then become mandatory and must be at
     * least 20 characters after trimming.
     */
    private boolean isRemarkRequired = false;
    /**
     * Display text of the last retailer picked from the suggestions; on submit it must still match
     * the typed text.
     */
    private String seletedItem = "";

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_attendance_geo);
        // Reads attendanceType first, because checkForAttendanceType branches on it at the end of
        // onCreate.
        getBundle(getIntent());
        init();

        setScreenTitle(getString(R.string.title_activity_market_visit));
        // mContext must be set before initViews, because getInstance passes it to the
        // GoogleApiClient builder.
        mContext = this;
        initViews();
        // checkForAttendanceType calls the presenter at once, so the presenter has to exist before
        // that call.
        presenter = new AttendancePresenterImpl(this, this, new AttendanceInteractorImpl());
        checkForAttendanceType();
    }

    private void initViews() {

        // On Android 6.0 and later the client is built only if fine location is already granted.
        // Otherwise mGoogleApiClient stays null, no settings check or connection happens here, and
        // only a later grant in onRequestPermissionsResult builds it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogMgr.i("AttendanceGeoActivity-->M and above");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleApiClient = getInstance();
            }
        } else {
            LogMgr.i("AttendanceGeoActivity-->Below to M");
            mGoogleApiClient = getInstance();
        }

        if (mGoogleApiClient != null) {
            LogMgr.i("AttendanceGeoActivity-->mGoogleApiClient is not null");
            // The settings check is issued before connect; if location is off, the user gets the
            // system dialog to turn it on.
            locationServiceSetting();
            mGoogleApiClient.connect();
        }

        spnMeetingPlace = (Spinner) findViewById(R.id.spn_meeting_place);
        spnRetailer = findViewById(R.id.spn_retailer);
        spn_hierarchy = (Spinner) findViewById(R.id.spn_hierarchy);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvGeoLocation = (TextView) findViewById(R.id.tv_geo_location);
        photo = (ImageView) findViewById(R.id.photo);
        tilRemarks = findViewById(R.id.til_remark);
        imgRefresh = findViewById(R.id.imgRefresh);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then onLocationChanged stores coordinates but
        // draws no marker.
        mapFragment.getMapAsync(this);
        btnSubmit.setOnClickListener(this);

        imgRefresh.setOnClickListener(this);
        photo.setOnClickListener(this);
        // Each list starts with a fixed entry at index 0: the other retailer with store id -2, or
        // a select placeholder with id -1. This keeps spinner positions equal to list indices.
        retailerList = new ArrayList<>();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
        channelHierarchyList = new ArrayList<>();
        channelHierarchyList.add(0, new ChannelHierarchyResponse(getString(R.string.select_hierarchy), -1));
        meetingPlacesList = new ArrayList<>();
        meetingPlacesList.add(0, new MeetingPlacesModel(-1, getString(R.string.select_meeting_place)));
        docImage = new File(Environment.getExternalStorageDirectory() + File.separator + ".sfaprofile.jpg");
        // From Android 7.0 a file Uri handed to another app throws FileUriExposedException, so the
        // camera gets a FileProvider content Uri. Its authority is the package name plus the
        // provider_name string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()
                    + getString(R.string.provider_name), docImage);
        } else {
            mImageUri = Uri.fromFile(docImage);
        }

        // Any hierarchy change clears the retailer text. A real pick above position 0 also clears
        // retailerId, so a pick from the previous hierarchy cannot pass submit, and it resets the
        // list to just other before loading. Hierarchy id 5 goes through checkFromDB, id 0 loads
        // nothing, and other ids ask the presenter.
        spn_hierarchy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spnRetailer.setText("");
                spnRetailer.setHint("Select");
                if (position > 0) {
                    retailerList.clear();
                    retailerId = "";
                    selectedChannelName = channelHierarchyList.get(position).getName();
                    retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                    setRetailerAdapter();
                    pos = position;
                    if (channelHierarchyList.get(position).getChannelHierarchyId() != 0) {
                        if (channelHierarchyList.get(position).getChannelHierarchyId() == 5) {
                            checkFromDB(position);
                        } else {
                            presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(AttendanceGeoActivity.this, Constant.UserID),
                                    channelHierarchyList.get(position).getChannelHierarchyId());
                        }
                    }
                } else {
                    retailerList.clear();
                    retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                    setRetailerAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Position 0 is the other entry, which makes remarks mandatory and adds the asterisk to
        // the hint. The click listener in setRetailerAdapter applies the same rule by store id -2.
        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
                    isRemarkRequired = true;
                } else {
                    tilRemarks.setHint(getString(R.string.remarks));
                    isRemarkRequired = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a location services client with this activity as connection and failure callback, but
     * does not connect it; initViews connects it after the settings check.
     */
    public GoogleApiClient getInstance() {
        return new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks Play services whether current settings meet a high-accuracy request: a 30 s interval
     * (30 * 1000 ms) and a 5 s fastest interval. The request is local and only used for this
     * check; the location updates use the one built in onConnected.
     */
    public void locationServiceSetting() {
        LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting");
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting-->status.getStatusCode()-->" + status.getStatusCode());
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting-->LocationSettingsStatusCodes.SUCCESS-->" + LocationSettingsStatusCodes.SUCCESS);
                        break;
                    // Location can be switched on by the user: the system dialog opens, and its
                    // answer is delivered to onActivityResult with REQUEST_CHECK_SETTINGS.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting-->LocationSettingsStatusCodes.RESOLUTION_REQUIRED-->" + LocationSettingsStatusCodes.RESOLUTION_REQUIRED);
                        try {
                            LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting-->Open dialog again-->");
                            status.startResolutionForResult(AttendanceGeoActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            LogMgr.i("AttendanceGeoActivity-->" + "locationServiceSetting-->Open dialog again-->Exception" + e
                                    .getMessage());
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        LogMgr.i("LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE-->" + LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
                        Toast.makeText(mContext, "Location is Enabled", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Hierarchy 5 is served from the local Retailers table when getProfilesCount reports any rows;
     * with 0 rows the presenter is asked, and setRetailerList caches its answer. So a first pick
     * fetches over the presenter, and a later pick loads the cached rows on a background task.
     */
    private void checkFromDB(int position) {
        LogMgr.i("checkFromDB called: ");
        SqlHelper sqlHelper = new SqlHelper(this);
        long rowCount = sqlHelper.getProfilesCount();
        LogMgr.i("checkFromDB called-->" + "row count: " + rowCount);
        if (rowCount > 0) {
            new LoadRetailersFromDBAsync().execute();
        } else {
            LogMgr.i("checkFromDB called-->" + "cursor is empty: ");
            SharedPreference sp = SharedPreference.getInstance();
            presenter.loadRetailer(sp.getIntSavedData(AttendanceGeoActivity.this, Constant.UserID),
                    channelHierarchyList.get(position).getChannelHierarchyId());
        }
        // The background task opens its own SqlHelper, so this one can be closed straight away.
        sqlHelper.close();
    }

    /**
     * Replaces the adapter with one over retailerList and is called after each change to that
     * list, so suggestions match it. Threshold 1 starts suggesting after one typed character. A
     * click records the pick's text and store id, which the submit check compares with the field
     * text.
     */
    private void setRetailerAdapter() {
        adapter = new ArrayAdapter<AttendanceRetailerResponse>(this, android.R.layout.select_dialog_item, retailerList);
        spnRetailer.setThreshold(1);
        spnRetailer.setAdapter(adapter);
        spnRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttendanceRetailerResponse item = adapter.getItem(position);
                if (item.getStoreID() == -2) {
                    tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
                    isRemarkRequired = true;
                } else {
                    tilRemarks.setHint(getString(R.string.remarks));
                    isRemarkRequired = false;
                }
                seletedItem = item.getStoreCodeAndName();
                retailerId = "" + item.getStoreID();
            }
        });
    }

    /**
     * Shows the no-GPS dialog only when location services are disabled.
     */
    private void checkForLocation() {
        if (!GPSTracker.isLocationEnabled(this)) {
            openAlertMessageNoGps();
        }
    }

    /**
     * Type "1" shows only the meeting place spinner, marks remarks required and loads meeting
     * places. Type "2" shows hierarchy and retailer and loads hierarchies, whose retailers load on
     * selection. Any other value changes no visibility and loads nothing.
     */
    private void checkForAttendanceType() {

        if (attendanceType.equals("1")) {
            spnRetailer.setVisibility(View.GONE);
            spn_hierarchy.setVisibility(View.GONE);
            spnMeetingPlace.setVisibility(View.VISIBLE);
            tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
            presenter.loadMeetingPlaces(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        } else if (attendanceType.equals("2")) {
            spnRetailer.setVisibility(View.VISIBLE);
            spn_hierarchy.setVisibility(View.VISIBLE);
            spnMeetingPlace.setVisibility(View.GONE);
            presenter.loadChannelHierarchy();
        }
    }

    /**
     * A null intent leaves attendanceType null.
     */
    private void getBundle(Intent intent) {

        if (intent != null) {
            attendanceType = intent.getStringExtra("attendanceType");
        }

    }

    /**
     * Interface callbacks that have no work on this screen.
     */
    @Override
    public void exitApplication() {
    }

    @Override
    public void fetchUserInfo() {
    }

    @Override
    public void callHomeDashboard() {
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                // Submission needs a retailer picked from the suggestion list, and the typed text
                // must still equal that pick, ignoring case. Editing the text after picking makes
                // this fail. retailerId is reset to "" whenever a hierarchy above the placeholder
                // is chosen, so a pick always belongs to the current hierarchy. A meeting (type 1)
                // has no retailer field and skips this check.
                if ("1".equals(attendanceType) || (!TextUtils.isEmpty(retailerId) && seletedItem.equalsIgnoreCase(spnRetailer.getText().toString()))) {
                    submitAttendance();
                } else {
                    Toast.makeText(this, "Please select Channel.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            // The placeholder is found by comparing the selected item's text with
            // select_hierarchy. Any other pick reloads retailers for pos from the presenter, even
            // for hierarchy 5, whose answer then rewrites the cache.
            case R.id.imgRefresh:

                if (!spn_hierarchy.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_hierarchy)))
                    presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(AttendanceGeoActivity.this, Constant.UserID),
                            channelHierarchyList.get(pos).getChannelHierarchyId());
                else
                    Toast.makeText(this, "Select Channel Hierarchy first.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.photo:
                // With camera permission the in-app capture screen opens. Otherwise the prompt is
                // shown, and a grant opens the screen from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    customCamera();

                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, CAMERAPICGEOTAG);
                }

                break;
        }
    }

    /**
     * Opens CaptureImageActivity with request code 2000; onActivityResult reads its image_path
     * extra.
     */
    public void customCamera() {
        startActivityForResult(new Intent(this, CaptureImageActivity.class), 2000);
    }

    /**
     * Checks the photo first, then the spinner, retailer text and remarks for the current type.
     * Because each later check needs cancel still false, the first failure keeps focus. With no
     * failure it reads ids and opens the confirmation dialog, and saving happens only on Yes. The
     * returned flag is false only when the photo is missing.
     */
    private boolean submitAttendance() {
        focusView = null;
        cancel = false;
        boolean isSubmit = true;
        if (docimagePhoto == null) {
            Utility.showCustomDialog(this, 1, getResources().getString(R.string.error3),
                    getResources().getString(R.string.error6), false, null);
            isSubmit = false;
            cancel = true;
            focusView = photo;
        }

        if (attendanceType.equals("1")) {
            if (!ValidationUtils.isSpinnerSelected(spnMeetingPlace) && !cancel) {
                spinnerFocus(spnMeetingPlace, getString(R.string.error_meeting_place_required));
            }

            // A true result from checkValidationTIL counts as a failed remarks check; for type 1
            // remarks are always checked.
            if (ValidationUtils.checkValidationTIL(tilRemarks, getString(R.string.error_remarks_required))) {
                if (!cancel) {
                    focusView = tilRemarks;
                    cancel = true;
                }
            }
        } else if (attendanceType.equals("2")) {
            if (!ValidationUtils.isSpinnerSelected(spn_hierarchy) && !cancel) {
                spinnerFocus(spn_hierarchy, getString(R.string.error_hierarchy_required));
            }

            if (TextUtils.isEmpty(spnRetailer.getText().toString()) && !cancel) {
                spinnerFocus(spnMeetingPlace, getString(R.string.error_retailer_required));
            }

            // For type 2, remarks are checked only while the other entry is picked.
            if (isRemarkRequired) {
                if (ValidationUtils.checkValidationTIL(tilRemarks, getString(R.string.error_remarks_required))) {
                    if (!cancel) {
                        focusView = tilRemarks;
                        cancel = true;
                    }
                }
            }

            // Length rule example: with other picked, "  good visit  " trims to 10 characters,
            // which is below 20, so the error is set and submission stops.
            String remarks = tilRemarks.getEditText().getText().toString();
            if (isRemarkRequired && !TextUtils.isEmpty(remarks)) {
                if (!cancel && remarks.trim().length() < 20) {
                    tilRemarks.setError(Html.fromHtml("<big>Remarks is too short.</big>"));
                    focusView = tilRemarks;
                    cancel = true;
                }
            }

        }

        if (cancel) {
            // Validation failed; focus the first field with an error.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // Clears any error left on the remarks field before the confirmation opens.
            enableErrorOnTIL(false);
            fetchSpinnerSelectedData();
            callConformation("",
                    getString(R.string.confirm_attendance_submit));
        }
        return isSubmit;
    }

    private void enableErrorOnTIL(boolean flag) {
        tilRemarks.setErrorEnabled(flag);
    }

    /**
     * Marks the run as failed, points focus at the given spinner and toasts the message.
     */
    private void spinnerFocus(Spinner spinner, String mesg) {
        focusView = spinner;
        cancel = true;
        ViewUtils.spinnerFocus(spinner);
        ToastUtils.shortToast(this, mesg);
    }

    /**
     * Maps spinner positions to ids through the lists, which line up because of the index-0
     * entries; for example, hierarchy position 2 reads channelHierarchyList.get(2). Any exception
     * is logged and the ids keep their previous values.
     */
    private void fetchSpinnerSelectedData() {
        try {
            if (attendanceType.equals("1")) {
                if (meetingPlacesList != null) {
                    meetingPlaceId = meetingPlacesList.get(spnMeetingPlace.getSelectedItemPosition()).getId();
                }
            } else if (attendanceType.equals("2")) {
                if (channelHierarchyList != null) {
                    hierarchyId = channelHierarchyList.get(spn_hierarchy.getSelectedItemPosition()).getChannelHierarchyId();
                }

                if (retailerList != null) {
                }
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }

    /**
     * The model is built only when Yes is tapped, so it carries the location, photo and remarks as
     * they are at that moment.
     */
    private void callConformation(String title, String mesg) {
        Utility.showConfirmationDialog(this, false, title, mesg,
                getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.saveAttendance(createRequestModel());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fills the request from shared preferences (the same user id for user, creator and modifier),
     * DateUtils for the three dates, the photo encoded as a string, the stored fix and the cell
     * data.
     */
    private AttendanceRequestModel createRequestModel() {
        NetworkAndDeviceInfo networkAndDeviceInfo = new NetworkAndDeviceInfo(this);
        AttendanceRequestModel model = new AttendanceRequestModel();
        model.setAttendanceType(attendanceType);
        model.setUserID(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        model.setCreatedBy(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        model.setModifiedDate(DateUtils.getCurrentDate());
        model.setModifiedBy(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        model.setCreatedDate(DateUtils.getCurrentDate());
        model.setAttendanceDate(DateUtils.getCurrentDate());
        model.setImage(Utility.ConvertBitmapToString(docimagePhoto));
        model.setLattitude(String.valueOf(latitude));
        model.setLongitude(String.valueOf(longitude));
        // Each cell value takes index 0 unless it is 0, and index 1 otherwise; for example, LAC
        // {0, 4021} gives "4021" and {512, 4021} gives "512".
        model.setLacID(String.valueOf((networkAndDeviceInfo.NetworkOperatorLacID[0] == 0) ? networkAndDeviceInfo.NetworkOperatorLacID[1] : networkAndDeviceInfo.NetworkOperatorLacID[0]));
        model.setCellID(String.valueOf((networkAndDeviceInfo.NetworkOperatorCellID[0] == 0) ? networkAndDeviceInfo.NetworkOperatorCellID[1] : networkAndDeviceInfo.NetworkOperatorCellID[0]));
        model.setmCC(String.valueOf((networkAndDeviceInfo.NetworkOperatorMcc[0] == 0) ? networkAndDeviceInfo.NetworkOperatorMcc[1] : networkAndDeviceInfo.NetworkOperatorMcc[0]));
        model.setmNC(String.valueOf((networkAndDeviceInfo.NetworkOperatorMnc[0] == 0) ? networkAndDeviceInfo.NetworkOperatorMnc[1] : networkAndDeviceInfo.NetworkOperatorMnc[0]));
        model.setRemarks(tilRemarks.getEditText().getText().toString());
        // The store id is sent as the picked string, "-2" for the other entry.
        model.setStoreID(retailerId);
        model.setMeetingLocation(meetingPlaceId);
        return model;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Builds and connects a client in one step; onRequestPermissionsResult uses it when initViews
     * could not build one.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Code 2000 is the CaptureImageActivity result with its path in image_path. Code 223 is a
     * return from location settings, which re-checks permission on Android 6.0 and later.
     * CAMERAPICGEOTAG means the system camera wrote into docImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2000) {
            try {
                if (RESULT_OK == resultCode) {
                    String imagePath = data.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        docimagePhoto = null;
                        docImage = new File(imagePath);
                        // Opening the stream makes a missing file throw into the catch, which
                        // shows the unable-to-read toast.
                        FileInputStream imageInFile = new FileInputStream(docImage);
                        // The decoded bitmap replaces docimagePhoto, which submit requires and
                        // createRequestModel encodes.
                        docimagePhoto = Utility.getBitmap(Uri.fromFile(docImage), AttendanceGeoActivity.this, Utility.getOrientation(docImage.getAbsolutePath()));

                        photo.setImageBitmap(docimagePhoto);
                        imageInFile.close();
                    }
                }
            } catch (Exception e) {
                LogMgr.e(e.toString());
                Toast.makeText(this, "Unable to read the captured image", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 223) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkLocationPermission();
            }
        } else if (requestCode == CAMERAPICGEOTAG) {
            if (RESULT_OK == resultCode) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                docimagePhoto = null;
                try {
                    // Reads docImage, the file the camera was told to write to through mImageUri.
                    FileInputStream imageInFile = new FileInputStream(docImage);
                    docimagePhoto = Utility.getBitmap(Uri.fromFile(docImage), AttendanceGeoActivity.this, Utility.getOrientation(docImage.getAbsolutePath()));
                    photo.setImageBitmap(docimagePhoto);
                    imageInFile.close();
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    LogMgr.printStackTrace(e);
                } catch (IOException e) {
                    LogMgr.printStackTrace(e);
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Types 1 and 2 return to HomeActivity and close this screen; any other type just closes it.
     */
    @Override
    public void attendanceMarked() {

        if(attendanceType.equals("2") || attendanceType.equals("1")){
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            finish();
        }
    }

    @Override
    public void setUserInfo(UserProfileDto userProfile) {
    }

    /**
     * Rebuilds the list with other at index 0 plus the answer, then rebinds the adapter. When the
     * answer is for hierarchy "5", it is also written to the local table on a background task, and
     * checkFromDB reads that table next time.
     */
    @Override
    public void setRetailerList(List<AttendanceRetailerResponse> list, String channelHierarchyId) {
        retailerList.clear();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
        retailerList.addAll(list);
        setRetailerAdapter();
        if (channelHierarchyId.equalsIgnoreCase("5")) {
            InsertDataInDBAsync async = new InsertDataInDBAsync(getApplicationContext(), list);
            async.execute();
        }
    }

    /**
     * Rebuilds the list the same way, placeholder first, then rebinds the spinner, whose listener
     * starts loading retailers.
     */
    @Override
    public void setChannelHierarchyList(List<ChannelHierarchyResponse> lst) {
        channelHierarchyList.clear();
        channelHierarchyList.add(0, new ChannelHierarchyResponse(getString(R.string.select_hierarchy), -1));
        channelHierarchyList.addAll(lst);
        SpinnerAdapterUtils.setAdapterToHierarchySpinner(spn_hierarchy, channelHierarchyList, this);
    }

    /**
     * Rebuilds the meeting places the same way, with placeholder id -1 at index 0, so
     * fetchSpinnerSelectedData can index by position.
     */
    @Override
    public void setMeetingPlacesList(List<MeetingPlacesModel> lst) {
        meetingPlacesList.clear();
        meetingPlacesList.add(0, new MeetingPlacesModel(-1, getString(R.string.select_meeting_place)));
        meetingPlacesList.addAll(lst);
        SpinnerAdapterUtils.setAdapterToMeetingPlaceSpinner(spnMeetingPlace, meetingPlacesList, this);
    }

    /**
     * Asks before closing the screen; Yes finishes it and No only dismisses the dialog.
     */
    private void backcall() {
        Utility.showConfirmationDialog(this, false, getStringFromResource(R.string.error10),
                getStringFromResource(R.string.error12),
                getStringFromResource(R.string.yes), getStringFromResource(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Once connected, asks for high-accuracy updates every 500 ms, but only with fine location
     * granted. Without it no fix arrives and latitude and longitude stay 0.0.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(500);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //noinspection MissingPermission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away after a suspension, so updates can resume.
        LogMgr.i("AttendanceGeoActivity-->" + "Connection suspended ");
        mGoogleApiClient.connect();
    }

    /**
     * Treats the first fix as final: it replaces the marker, centres at zoom 11 once the map is
     * ready, hides the waiting text, shows submit, stores the coordinates and removes updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        //Place current location marker
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        if (mMap != null) {
            mCurrLocationMarker = mMap.addMarker(markerOptions);
            //move map camera
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
        }
        if (location != null) {
            tvGeoLocation.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            //stop location updates
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    protected void onDestroy() {
        // Removes updates only while connected, because Play services calls need a connected
        // client, and then disconnects.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Returns true when fine location is granted. Otherwise both branches prompt with
     * MY_PERMISSIONS_REQUEST_LOCATION and it returns false, with the answer arriving in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Turns on the map's own location layer once permission exists.
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case CAMERAPICGEOTAG: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    customCamera();
                } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Now you will have to enable the camera permission from app settings", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission is not granted", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Starts the system camera writing into mImageUri and asks for the front lens through two
     * different extras depending on the version; the result returns under CAMERAPICGEOTAG.
     */
    private void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        } else {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        startActivityForResult(cameraIntent, CAMERAPICGEOTAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a non-cancelable dialog. OK opens location settings with request code 223, whose
     * return re-checks permission; Cancel goes back to AttendanceActivity.
     */
    private void openAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This app required your location, Please enable your location service.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 223);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                switchToAttendanceScreen();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces this screen with AttendanceActivity.
     */
    private void switchToAttendanceScreen() {
        final Intent intent = new Intent();
        intent.setClass(this, AttendanceActivity.class);
        startActivity(intent);
        finish();
    }

    // Load Retailers from DB
    class LoadRetailersFromDBAsync extends AsyncTask<String, String, Boolean> {

        /**
         * Reads the cached Retailers table off the main thread and swaps the result into
         * retailerList in onPostExecute, on the main thread where the adapter may be touched.
         */
        ProgressDialog progressDialog;
        List<AttendanceRetailerResponse> loadedList;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AttendanceGeoActivity.this,
                    null, "Fetching data from DB");
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Becomes true only if the table has at least one row. The temporary list starts with
            // other so the result has the usual list shape, and the column names StoreCodeAndName
            // and StoreID must match the cache table.
            boolean flag = false;
            try {

                SqlHelper sqlHelper = new SqlHelper(AttendanceGeoActivity.this);
                String query = "select * from " + "Retailers";
                Cursor cursor = sqlHelper.SqlQueryEx(query);

                if (cursor != null && cursor.moveToFirst()) {

                    List<AttendanceRetailerResponse> tempList = new ArrayList<>();
                    tempList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                    LogMgr.i("checkFromDB called-->" + "cursor is not empty: ");

                    do {

                        String name = cursor.getString(cursor.getColumnIndex("StoreCodeAndName"));
                        int storeId = cursor.getInt(cursor.getColumnIndex("StoreID"));
                        LogMgr.i("checkFromDB called-->" + "added in list: " + name + " " + storeId);
                        AttendanceRetailerResponse retailer = new AttendanceRetailerResponse(name, storeId);
                        tempList.add(retailer);

                    } while (cursor.moveToNext());

                    LogMgr.i("Getting Retailer size-->:tempList " + tempList.size());
                    loadedList = tempList;
                    flag = true;

                }
                cursor.close();
                sqlHelper.close();
            } catch (Exception e) {

                LogMgr.e("LoadRetailersFromDBAsync-->doInBackground : " + e.getMessage());
            }

            return flag;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On false, retailerList stays as the hierarchy listener left it, holding only the
            // other entry.
            progressDialog.dismiss();
            if (success) {
                retailerList.clear();
                retailerList.addAll(loadedList);
                LogMgr.i("Getting Retailer size-->:retailerList " + retailerList.size());
                setRetailerAdapter();
            }
        }
    }
}
