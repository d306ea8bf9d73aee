/*
 * Records a market or retailer visit attendance: it gets one location fix through a Google API
 * client and fused location updates, marks it on a map, requires a photo taken in
 * CaptureImageActivity, and collects either a meeting place or a channel hierarchy plus retailer.
 * The attendance type from the arguments decides which pickers show and which checks run. Load
 * requests go to AttendancePresenterImpl, and the AttendanceInterface.View methods
 * setMeetingPlacesList, setChannelHierarchyList and setRetailerList refill lists that keep a
 * placeholder at index 0. Retailers for hierarchy ID 5 come from a local Retailers table when it
 * has rows and are written there after a network load. Submitting validates, asks for
 * confirmation, records the image path in UserImage, and sends a request model; attendanceMarked
 * pops the back stack and queues ImageUploadWorker.
 */
package com.rallenex.sfa.ui.attendance;

import android.Manifest;
import android.app.Activity;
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
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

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
import com.rallenex.sfa.interfaces.ImageUploadedListener;
import com.rallenex.sfa.model.UserProfileDto;
import com.rallenex.sfa.model.attendance.AttendanceRequestModel;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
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
import com.rallenex.sfa.workmanager.ImageUploadWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as map, location, API client, click, presenter view and image upload callback at once, so
 * all of that state lives in the fields below and is shared across those callbacks.
 */
public class MarketVisitFragment extends Fragment implements OnMapReadyCallback,
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, AttendanceInterface.View, ImageUploadedListener {

    /**
     * Request code for the fine location permission, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    //camera code
    private static final int CAMERAPICGEOTAG = 2332;
    private static final int GEOLOCATIONTAG = 224;
    /**
     * Request code passed to startResolutionForResult when the location settings check reports
     * that the device settings need a change.
     */
    protected final static int REQUEST_CHECK_SETTINGS = 1;
    private Button btnSubmit;
    private ImageView imgRefresh;
    private AttendancePresenterImpl presenter;
    /**
     * Stays null until a captured image has been decoded in onActivityResult; submitAttendance
     * treats null as no photo taken and stops.
     */
    @Nullable
    private Bitmap docimagePhoto = null;
    private Context mContext;
    Data data;
    int mRetailerPos = -1;
    /**
     * Holds the marker from the last fix so onLocationChanged can remove it before adding a new
     * one.
     */
    Marker mCurrLocationMarker;
    Location mLastLocation;
    private GoogleMap mMap;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latitude and longitude stay 0.0 until the first fix arrives, and createRequestModel sends
     * them as strings, so an early submit would send "0.0".
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * The captured image file; createRequestModel sends its upper-cased file name and the
     * confirmation dialog stores its path in UserImage.
     */
    private File docImage;
    private Uri mImageUri;
    private ArrayList<MeetingPlacesModel> meetingPlacesList;
    private ArrayList<ChannelHierarchyResponse> channelHierarchyList;
    private ArrayList<AttendanceRetailerResponse> retailerList;

    private TextView tvGeoLocation;
    private Spinner spnMeetingPlace, spn_hierarchy;
    private CustomAutoCompleteTextView spnRetailer;
    /**
     * Rebuilt on every setRetailerAdapter call over the shared retailerList, so the click listener
     * always reads from the newest adapter.
     */
    private ArrayAdapter<AttendanceRetailerResponse> adapter;
    private TextInputLayout tilRemarks;
    /**
     * cancel and focusView are shared validation state between submitAttendance and spinnerFocus;
     * both are reset at the start of each submit and only the first failing check sets the focus
     * target.
     */
    private boolean cancel;
    private View focusView;
    /**
     * Filled by fetchSpinnerSelectedData just before the confirmation dialog; for retailer visits
     * it is never set here, so the int default of 0 is sent.
     */
    private int meetingPlaceId;
    /**
     * String form of the clicked retailer's store ID, reset to "" whenever a hierarchy other than
     * the prompt is chosen, so submit needs a fresh pick after each hierarchy change.
     */
    private String retailerId;
    /**
     * Read from the arguments in onCreate; the code compares it with "1" (market visit) and "2"
     * (retailer visit).
     */
    private String attendanceType;
    private ImageView photo;
    /**
     * True when the "Other" entry (store ID -2) is chosen; it makes remarks mandatory and subject
     * to the 20 character minimum.
     */
    private boolean isRemarkRequired = false;
    /**
     * Index of the last hierarchy picked at a position above 0; the refresh button reloads
     * retailers for this index.
     */
    private int pos;
    private String selectedChannelName;
    /**
     * Display text of the last clicked retailer, compared case-insensitively with the field text
     * on submit.
     */
    private String seletedItem = "";
    private int storeId;
    private int hierarchyId;


    /**
     * Casts the host to HomeActivity to set the toolbar title, so this fragment must be hosted by
     * HomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_activity_market_visit));
    }

    /**
     * Location updates can only be removed while the client is connected, so that call is guarded;
     * the client is then disconnected in either case before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    /**
     * Reads the attendance type here, before the view exists, because onViewCreated calls
     * checkForAttendanceType, which depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            attendanceType = getArguments().getString("attendanceType");
    }

    /**
     * mContext is set here so that initViews and the presenter, which run later in onViewCreated,
     * have a context.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_attendance_geo, container, false);
        mContext = getActivity();
        return view;
    }

    /**
     * initViews must run first, since call() creates the presenter and checkForAttendanceType then
     * changes the visibility of views that initViews looked up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        call();
    }

    /**
     * Creates the presenter with this fragment as its view, then sets up the screen for the
     * attendance type, which may start a meeting place or hierarchy load.
     */
    private void call() {
        presenter = new AttendancePresenterImpl(mContext,this, new AttendanceInteractorImpl());
        checkForAttendanceType();
    }

    /**
     * Leftover image files are deleted first, and any failure there is ignored so the screen still
     * opens.
     */
    private void initViews(View view) {
        try {
            Utility.deleteImageFile();
            Utility.deleteImageFilesFromCache(getActivity());
        } catch (Exception ignored) {

        }
        // On API 23 and above the client is only built when fine location is already granted;
        // otherwise mGoogleApiClient stays null until onRequestPermissionsResult builds one with
        // buildGoogleApiClient.
        if (Build.VERSION.SDK_INT >= 23) {
            LogMgr.i("AttendanceGeoActivity-->M and above");
            //If user accepts the permission
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mGoogleApiClient = getInstance();
            }
        } else {
            LogMgr.i("AttendanceGeoActivity-->Below to M");
            mGoogleApiClient = getInstance();
        }
        //If mGoogleApiClient is not null then connect it else return
        if (mGoogleApiClient != null) {
            LogMgr.i("AttendanceGeoActivity-->mGoogleApiClient is not null");
            locationServiceSetting();
            mGoogleApiClient.connect();
        }


        spnMeetingPlace = (Spinner) view.findViewById(R.id.spn_meeting_place);
        spnRetailer = (CustomAutoCompleteTextView) view.findViewById(R.id.spn_retailer);
        spn_hierarchy = (Spinner) view.findViewById(R.id.spn_hierarchy);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        tvGeoLocation = (TextView) view.findViewById(R.id.tv_geo_location);
        photo = (ImageView) view.findViewById(R.id.photo);
        tilRemarks = (TextInputLayout) view.findViewById(R.id.til_remark);
        imgRefresh = (ImageView) view.findViewById(R.id.imgRefresh);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map fragment must exist in the inflated layout; onMapReady stores the map once it is
        // ready.
        mapFragment.getMapAsync(this);
        btnSubmit.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
        photo.setOnClickListener(this);
        // Each list starts with a placeholder at index 0 ("Other" with store ID -2, and prompts
        // with ID -1), so spinner positions index these lists directly.
        retailerList = new ArrayList<>();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
        channelHierarchyList = new ArrayList<>();
        channelHierarchyList.add(0, new ChannelHierarchyResponse(getString(R.string.select_hierarchy), -1));
        meetingPlacesList = new ArrayList<>();
        meetingPlacesList.add(0, new MeetingPlacesModel(-1, getString(R.string.select_meeting_place)));


        // Any hierarchy change clears the retailer text and resets the retailer list to just
        // "Other" before a new load fills it.
        spn_hierarchy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spnRetailer.setText("");
                spnRetailer.setHint("Select");
                // Position 0 is the prompt, so only real hierarchies trigger a load.
                if (position > 0) {
                    retailerList.clear();
                    retailerId = "";
                    selectedChannelName = channelHierarchyList.get(position).getName();
                    retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                    setRetailerAdapter();
                    pos = position;
                    // ID 0 loads nothing, ID 5 tries the local table first through checkFromDB,
                    // and every other ID loads from the presenter with the saved user ID; for
                    // example, picking position 2 whose ID is 5 calls checkFromDB(2).
                    if(channelHierarchyList.get(position).getChannelHierarchyId() != 0){
                        if(channelHierarchyList.get(position).getChannelHierarchyId() == 5){
                            checkFromDB(position);
                        }else{
                            presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID),
                                    channelHierarchyList.get(position).getChannelHierarchyId());
                        }
                    }
                }else {
                    retailerList.clear();
                    retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                    setRetailerAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keys the remarks rule on store ID -2, as the click listener in
                // setRetailerAdapter does.
                if(((AttendanceRetailerResponse) parent.getItemAtPosition(position)).getStoreID() == -2){
                    tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
                    isRemarkRequired = true;
                }else{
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
     * Returns a new, unconnected client each call, with this fragment as both connection and
     * failure callback and only the location API added.
     */
    public GoogleApiClient getInstance() {
        return new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Checks the device location settings against a high-accuracy request; the 30 s interval and 5
     * s fastest interval only apply to this check, since onConnected builds its own request for
     * the real updates.
     */
    public void locationServiceSetting() {
        LogMgr.i("AttendanceGeoActivity-->locationServiceSetting");
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        //**************************
        builder.setAlwaysShow(true); //this is the key ingredient
        //**************************

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                LogMgr.i("AttendanceGeoActivity-->locationServiceSetting-->status.getStatusCode()-->" + status.getStatusCode());
                // SUCCESS needs nothing more, RESOLUTION_REQUIRED shows the system dialog through
                // the host activity, and other codes fall through the switch with no action.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        LogMgr.i("AttendanceGeoActivity-->locationServiceSetting-->LocationSettingsStatusCodes.SUCCESS-->0");
                        break;
                    // startResolutionForResult is called on the host activity, so the outcome is
                    // delivered to that activity under REQUEST_CHECK_SETTINGS; a failed intent
                    // send is only logged.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        LogMgr.i("AttendanceGeoActivity-->locationServiceSetting-->LocationSettingsStatusCodes.RESOLUTION_REQUIRED-->6");
                        try {
                            LogMgr.i("AttendanceGeoActivity-->locationServiceSetting-->Open dialog again-->");
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            LogMgr.i("AttendanceGeoActivity-->locationServiceSetting-->Open dialog again-->Exception" + e.getMessage());
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        LogMgr.i("LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE-->8502");
                        Toast.makeText(mContext, "Location is Enabled", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * If getProfilesCount reports any rows, retailers are read from the local Retailers table in
     * the background; if it reports none, the list is fetched through the presenter for the
     * hierarchy at this position.
     */
    private void checkFromDB(int position) {
        LogMgr.i("checkFromDB called: ");
        SqlHelper sqlHelper = new SqlHelper(mContext);
        long profileCount = sqlHelper.getProfilesCount();
        LogMgr.i("checkFromDB called-->row count: " + profileCount);
        if(profileCount > 0){
            new LoadRetailersFromDBAsync().execute();
        }else{
            LogMgr.i("checkFromDB called-->cursor is empty: ");
            presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID),
                    channelHierarchyList.get(position).getChannelHierarchyId());
        }
        // The helper is closed as soon as the task is started; the background task opens its own
        // SqlHelper.
        sqlHelper.close();
    }

    /**
     * Reads every row of the Retailers table on a background thread into the shared retailerList,
     * shows a progress dialog for the duration, and rebuilds the adapter only when rows were read.
     */
    class LoadRetailersFromDBAsync extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            try {
                SqlHelper sqlHelper = new SqlHelper(mContext);
                Cursor cursor = sqlHelper.SqlQueryEx("select * from Retailers");
                if (cursor != null) {
                    // With an empty table nothing is cleared and false is returned, so the list
                    // keeps the "Other"-only state set by the hierarchy listener.
                    if (cursor.moveToFirst()) {
                        retailerList.clear();
                        // Rows are collected in a temporary list led by "Other" and then appended
                        // after the clear, so the placeholder stays at index 0.
                        ArrayList<AttendanceRetailerResponse> tempList = new ArrayList<>();
                        tempList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
                        LogMgr.i( "checkFromDB called-->cursor is not empty: " );
                        do {
                            // Each row yields its StoreCodeAndName column as the display name and
                            // its StoreID column as the ID.
                            String name = cursor.getString(cursor.getColumnIndex("StoreCodeAndName"));
                            int id = cursor.getInt(cursor.getColumnIndex("StoreID"));
                            LogMgr.i( "checkFromDB called-->added in list: " + name + " " + id );
                            tempList.add(new AttendanceRetailerResponse(name, id));
                        } while (cursor.moveToNext());
                        LogMgr.i("Getting Retailer size-->:tempList " + tempList.size());
                        retailerList.addAll(tempList);
                        LogMgr.i("Getting Retailer size-->:retailerList " + retailerList.size());
                        isSuccess = true;
                    }
                }
                cursor.close();
                sqlHelper.close();
            } catch (Exception e) {
                LogMgr.e("LoadRetailersFromDBAsync-->doInBackground : " + e.getMessage());
            }
            // Any exception is logged and reported as false, so onPostExecute dismisses the dialog
            // without touching the adapter.
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            // The progress dialog is dismissed whatever the result, and the adapter is rebuilt
            // only on success.
            progressDialog.dismiss();
            if(s) setRetailerAdapter();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mContext, null, "Fetching data from DB");
        }
    }

    /**
     * Set to true when the upload callback reports success.
     */
    private boolean isImageUploaded = false;
    @Override
    public void onImageUploaded(Boolean uploaded) {
        LogMgr.i("BanksDetailsFragment-->onImageUploaded-->status-->" + uploaded);
        if(uploaded){
            isImageUploaded = true;
            presenter.saveAttendance(createRequestModel());
        }else{
            Toast.makeText(getActivity(), "Failed to upload image on FTP server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter over the shared retailerList, with suggestions after one typed
     * character, and a click listener that records the pick and decides whether remarks are
     * required.
     */
    private void setRetailerAdapter() {
        adapter = new ArrayAdapter<AttendanceRetailerResponse>(mContext
                , android.R.layout.select_dialog_item, retailerList);
        spnRetailer.setThreshold(1);//will start working from first character
        spnRetailer.setAdapter(adapter);
        spnRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AttendanceRetailerResponse selected = (AttendanceRetailerResponse) adapter.getItem(i);
                // Clicking "Other" gives retailerId "-2" and adds an asterisk to the remarks hint;
                // any real store clears the requirement.
                if (selected.getStoreID() == -2) {
                    tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
                    isRemarkRequired = true;
                }else{
                    tilRemarks.setHint(getString(R.string.remarks));
                    isRemarkRequired = false;
                }

                seletedItem = selected.getStoreCodeAndName();
                // For example, a store ID of 1045 becomes the string "1045", which
                // createRequestModel sends as the store ID.
                retailerId = "" + selected.getStoreID();
            }
        });
    }

    /**
     * Shows the no-location dialog when GPSTracker reports location as disabled.
     */
    private void checkForLocation() {
        if (!GPSTracker.isLocationEnabled(mContext)) {
            openAlertMessageNoGps();
        }
    }


    /**
     * Type "1" hides the retailer pickers, always marks remarks as required and loads meeting
     * places; type "2" shows the hierarchy and retailer pickers and loads the hierarchy list.
     */
    private void checkForAttendanceType() {
        //if market visit
        if (attendanceType.equals("1")) {
            spnRetailer.setVisibility(View.GONE);
            spn_hierarchy.setVisibility(View.GONE);
            spnMeetingPlace.setVisibility(View.VISIBLE);
            tilRemarks.setHint(getString(R.string.remarks) + " " + getString(R.string.astric));
            presenter.loadMeetingPlaces(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID));

        }
        //if Retailer visit
        else if (attendanceType.equals("2")) {
            spnRetailer.setVisibility(View.VISIBLE);
            spn_hierarchy.setVisibility(View.VISIBLE);
            spnMeetingPlace.setVisibility(View.GONE);

            presenter.loadChannelHierarchy();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // A retailer visit needs a retailer picked from the dropdown and the field text
                // still equal to that pick, ignoring case. Typing over the text after picking
                // blocks submit even though retailerId is still set.
                if (attendanceType.equals("1") || (!TextUtils.isEmpty(retailerId) && seletedItem.equalsIgnoreCase(spnRetailer.getText().toString()))) {
                    submitAttendance();

                } else {
                    Toast.makeText(mContext, "Please select Channel.", Toast.LENGTH_SHORT).show();

                }
                break;
            // The camera opens only with permission; otherwise the request uses CAMERAPICGEOTAG,
            // and onRequestPermissionsResult opens the camera once it is granted.
            case R.id.photo:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    customCamera();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERAPICGEOTAG);
                }
                break;

            // Reloads retailers from the presenter for the last picked hierarchy, skipping the
            // local table; it compares the selected item's text with the prompt string to see
            // whether a hierarchy is chosen.
            case R.id.imgRefresh:
                if(!spn_hierarchy.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_hierarchy))){
                    presenter.loadRetailer(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID),
                            channelHierarchyList.get(pos).getChannelHierarchyId());
                }else{
                    Toast.makeText(mContext, "Select Channel Hierarchy first.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens CaptureImageActivity with a front camera flag and a 14-digit day, month, year, hour,
     * minute and second timestamp; the result comes back under request code 2000 with the saved
     * file path.
     */
    public void customCamera() {
        Date currentTime1 = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyHHmmss");
        String fromTime = sdf1.format(currentTime1);
        Intent intent = new Intent(mContext, CaptureImageActivity.class);
        intent.putExtra("FRONT_CAMERA", true);
        intent.putExtra("WHERE", true);
        intent.putExtra("FROM", fromTime);
        startActivityForResult(intent, 2000);
    }

    /**
     * Runs the photo check, then the type-specific checks; each later check moves focus only when
     * nothing failed before, so the first failure gets focus. The returned value reflects only the
     * photo check, while the other failures just stop the confirmation dialog.
     */
    private boolean submitAttendance() {
        focusView = null;
        cancel = false;
        boolean isValid = true;

        //if image does not exist
        if (docimagePhoto == null) {
            Utility.showCustomDialog(mContext, 1,
                    getResources().getString(R.string.error3), getResources().getString(R.string.error6), false, null);
            focusView = photo;
            cancel = true;
            isValid = false;
        }

        if (attendanceType.equals("1")) {
            // Skipped when the photo is missing, so at most one spinner error toast shows per
            // attempt.
            if (!ValidationUtils.isSpinnerSelected(spnMeetingPlace) && !cancel) {
                spinnerFocus(spnMeetingPlace, getString(R.string.error_meeting_place_required));
            }

            // checkValidationTIL returning true is treated as a failed remarks check; for market
            // visits remarks are always checked.
            if (ValidationUtils.checkValidationTIL(tilRemarks,
                    getString(R.string.error_remarks_required))) {
                if (!cancel) {
                    focusView = tilRemarks;
                    cancel = true;
                }
            }
        } else if (attendanceType.equals("2")) {

            if (!ValidationUtils.isSpinnerSelected(spn_hierarchy) && !cancel) {
                spinnerFocus(spn_hierarchy, getString(R.string.error_hierarchy_required));
            }

            if( TextUtils.isEmpty(spnRetailer.getText().toString()) && !cancel){
                spinnerFocus(spnMeetingPlace, getString(R.string.error_retailer_required));
            }

            // For retailer visits, remarks are checked only when "Other" was chosen.
            if (isRemarkRequired) {
                if (ValidationUtils.checkValidationTIL(tilRemarks,
                        getString(R.string.error_remarks_required))) {
                    if (!cancel) {
                        focusView = tilRemarks;
                        cancel = true;
                    }
                }
            }

            final String remarks = tilRemarks.getEditText().getText().toString();
            // Required remarks shorter than 20 characters after trimming are rejected; for
            // example, "visited shop" (12 characters) fails, while empty remarks were already
            // caught by the check above.
            if (isRemarkRequired && !TextUtils.isEmpty(remarks) && !cancel) {
                if (remarks.trim().length() < 20) {
                    tilRemarks.setError(Html.fromHtml("<big>Remarks is too short.</big>"));
                    focusView = tilRemarks;
                    cancel = true;
                }
            }
        }


        // On failure focus moves to the first bad field; on success the remarks error is cleared,
        // the selected IDs are captured and the confirmation dialog opens.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            enableErrorOnTIL(false);
            fetchSpinnerSelectedData();
            callConformation("", getString(R.string.confirm_attendance_submit));
        }

        return isValid;
    }

    /**
     * Turns the error display of the remarks layout on or off.
     */
    private void enableErrorOnTIL(boolean isEnable) {
        tilRemarks.setErrorEnabled(isEnable);
    }

    /**
     * Marks the attempt as failed, makes this spinner the focus target, and shows the message as a
     * short toast.
     */
    private void spinnerFocus(Spinner spinner, String errorMessage) {
        focusView = spinner;
        cancel = true;
        ViewUtils.spinnerFocus(spinner);
        ToastUtils.shortToast(mContext, errorMessage);
    }

    /**
     * The selected positions index the lists directly because both keep their placeholder at index
     * 0; any exception is logged, and the IDs keep their earlier values.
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
            }

        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
    }


    /**
     * On Yes, a UserImage row is written with the user ID and the image file's string form before
     * the attendance is sent; No only dismisses the dialog.
     */
    private void callConformation(String title, String message) {
        Utility.showConfirmationDialog(mContext, false, title, message,
                getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        SqlHelper sqlHelper = new SqlHelper(mContext);
                        int userId = SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID);
                        String sql = "Insert Into UserImage" +
                                " (UserId, ImageUrl) Values" +
                                " ('" + userId + "'," +
                                "'" + String.valueOf(docImage)
                                + "')";
                        sqlHelper.SqlInsertQry(sql);

                        LogMgr.i("MarketVisitFragment-->callConformation-->: " + sql);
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
     * Assembles the request from the saved user ID (used as user, creator and modifier), three
     * current dates from DateUtils, the image name, the location fix, network identifiers, remarks
     * and the selections.
     */
    private AttendanceRequestModel createRequestModel() {

        NetworkAndDeviceInfo networkAndDeviceInfo = new NetworkAndDeviceInfo(mContext);
        AttendanceRequestModel model = new AttendanceRequestModel();
        model.setAttendanceType(attendanceType);

        model.setUserID(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID));
        model.setCreatedBy(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID));
        model.setModifiedDate(DateUtils.getCurrentDate());
        model.setModifiedBy(SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID));
        model.setCreatedDate(DateUtils.getCurrentDate());
        model.setAttendanceDate(DateUtils.getCurrentDate());

        // Only the part after the last '/' is sent, upper-cased; for example, ".../img_01.jpg"
        // becomes "IMG_01.JPG", and with no image an empty string is sent.
        if (docImage != null) {
            String value = docImage.getAbsolutePath();
            String onlyDirPath = value.substring(value.lastIndexOf('/') + 1);
            model.setImage(onlyDirPath.toUpperCase());
        } else model.setImage("");

        model.setLattitude(String.valueOf(latitude));
        model.setLongitude(String.valueOf(longitude));

        //set cell id details
        model.setLacID(String.valueOf(networkAndDeviceInfo.NetworkOperatorLacID[0] == 0 ?
                networkAndDeviceInfo.NetworkOperatorLacID[1] : networkAndDeviceInfo.NetworkOperatorLacID[0]));
        // As on the LacID line above, each NetworkOperator array uses element 0 unless it is 0,
        // then element 1; for example, {0, 4012} gives "4012" and {311, 4012} gives "311".
        model.setCellID(String.valueOf(networkAndDeviceInfo.NetworkOperatorCellID[0] == 0 ?
                networkAndDeviceInfo.NetworkOperatorCellID[1] : networkAndDeviceInfo.NetworkOperatorCellID[0]));
        model.setmCC(String.valueOf(networkAndDeviceInfo.NetworkOperatorMcc[0] == 0 ?
                networkAndDeviceInfo.NetworkOperatorMcc[1] : networkAndDeviceInfo.NetworkOperatorMcc[0]));
        model.setmNC(String.valueOf(networkAndDeviceInfo.NetworkOperatorMnc[0] == 0 ?
                networkAndDeviceInfo.NetworkOperatorMnc[1] : networkAndDeviceInfo.NetworkOperatorMnc[0]));

        // Remarks are sent as typed, without trimming.
        model.setRemarks(tilRemarks.getEditText().getText().toString());
        model.setStoreID(retailerId);
        model.setMeetingLocation(meetingPlaceId);
        return model;
    }


    /**
     * Stores the map; onLocationChanged adds markers only once this has run.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Builds the client the same way as getInstance and connects it at once, without the settings
     * check; it is used after the location permission is granted.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 223 returns from the location settings screen opened by openAlertMessageNoGps,
        // CAMERAPICGEOTAG reloads the bitmap from the current docImage, and 2000 is the
        // CaptureImageActivity result that carries a new path.
        switch (requestCode) {
            case 223:
                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPermission();
                }
                break;
            case CAMERAPICGEOTAG:
                if (Activity.RESULT_OK == resultCode) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    docimagePhoto = null;
                    FileInputStream in;
                    // Opening the stream fails with FileNotFoundException when docImage is
                    // missing, and that message is shown as a toast.
                    try {
                        in = new FileInputStream(docImage);
                        docimagePhoto = Utility.getBitmap(Uri.fromFile(docImage), mContext, Utility.getOrientation(docImage.getAbsolutePath()));
                        photo.setImageBitmap(docimagePhoto);
                        in.close();
                    } catch (FileNotFoundException e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        LogMgr.printStackTrace(e);
                    } catch (IOException e) {
                        LogMgr.printStackTrace(e);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2000:
                if (Activity.RESULT_OK == resultCode) {
                    try {
                        // Image capture
                        String imagePath = data.getStringExtra("image_path");
                        if (!TextUtils.isEmpty(imagePath)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            docimagePhoto = null;
                            docImage = new File(imagePath);
                            FileInputStream in = new FileInputStream(docImage);
                            try {
                                docimagePhoto = Utility.getBitmap(Uri.fromFile(docImage), mContext, Utility.getOrientation(docImage.getAbsolutePath()));
                                photo.setImageBitmap(docimagePhoto);
                            } finally {
                                in.close();
                            }
                        }
                    } catch (Exception e) {
                        LogMgr.e(e.toString());
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when fine location is already granted; otherwise it asks through the host
     * activity with MY_PERMISSIONS_REQUEST_LOCATION, by the same call on both branches, and
     * returns false.
     */
    public boolean checkLocationPermission() {
        boolean flag;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // A location grant builds the client if none exists and turns on the map's my-location
        // layer, which expects onMapReady to have run; a camera grant opens the camera.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(mContext, "permission denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case CAMERAPICGEOTAG: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    customCamera();
                } else if (grantResults.length > 0
                        && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(mContext,
                            "Now you will have to enable the camera permission from app settings", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "Permission is not granted",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }

    /**
     * Asks for high-accuracy updates every 500 ms once connected, if fine location is granted;
     * onLocationChanged removes them after the first fix.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(500);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Reconnects the client right away when the connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {
        LogMgr.i("AttendanceGeoActivity-->Connection suspended ");
        //Try to connect to GoogleApiClient if the connection is suspend
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Replaces the marker, centres the map at zoom level 11, stores the coordinates, shows the
     * submit button and hides the geolocation text, then stops updates, so the first fix is the
     * one sent.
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

            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }


    /**
     * Rebuilds the list with "Other" first and then the response; for channel type "5" the
     * response is also written to the local table, so later picks of that hierarchy read it
     * through checkFromDB.
     */
    @Override
    public void setRetailerList(List<AttendanceRetailerResponse> response, String channelType) {
        retailerList.clear();
        retailerList.add(0, new AttendanceRetailerResponse(getString(R.string.other), -2));
        retailerList.addAll(response);
        setRetailerAdapter();
        if(channelType.equalsIgnoreCase("5")){
            InsertDataInDBAsync insertDataInDBAsync = new InsertDataInDBAsync(getActivity().getApplicationContext(), response);
            insertDataInDBAsync.execute();
        }
    }

    /**
     * Keeps the prompt at index 0 so spinner positions still match list indices in the listeners
     * and in fetchSpinnerSelectedData.
     */
    @Override
    public void setChannelHierarchyList(List<ChannelHierarchyResponse> response) {
        channelHierarchyList.clear();
        channelHierarchyList.add(0, new ChannelHierarchyResponse(getString(R.string.select_hierarchy), -1));
        channelHierarchyList.addAll(response);
        SpinnerAdapterUtils.setAdapterToHierarchySpinner(spn_hierarchy, channelHierarchyList, mContext);
    }

    /**
     * Same placeholder rule for meeting places: position 0 is the prompt with ID -1.
     */
    @Override
    public void setMeetingPlacesList(List<MeetingPlacesModel> list) {
        meetingPlacesList.clear();
        meetingPlacesList.add(0, new MeetingPlacesModel(-1, getString(R.string.select_meeting_place)));
        meetingPlacesList.addAll(list);
        SpinnerAdapterUtils.setAdapterToMeetingPlaceSpinner(spnMeetingPlace, meetingPlacesList, mContext);
    }

    /**
     * A dialog the user cannot dismiss by cancelling: Ok opens the location settings with request
     * code 223, and Cancel dismisses it and starts AttendanceActivity.
     */
    private void openAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("This app required your location, Please enable your location service.").setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull final DialogInterface dialog, final int id) {
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 223);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                dialog.dismiss();
                                switchToAttendanceScreen();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts AttendanceActivity; this fragment stays on its host's back stack.
     */
    private void switchToAttendanceScreen() {
        Intent intent = new Intent();
        intent.setClass(mContext, AttendanceActivity.class);
        startActivity(intent);
    }

    /**
     * After a saved attendance the fragment pops the back stack and enqueues a one-time
     * ImageUploadWorker with no input data.
     */
    @Override
    public void attendanceMarked() {
        if (attendanceType.equals("2") || attendanceType.equals("1")) {
            getActivity().getSupportFragmentManager().findFragmentById(R.id.flContent);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().getSupportFragmentManager().findFragmentById(R.id.flContent);
            getActivity().getSupportFragmentManager().popBackStack();
        }

        OneTimeWorkRequest compressionWork = new OneTimeWorkRequest.Builder(ImageUploadWorker.class)
                .build();
        WorkManager.getInstance(mContext).enqueue(compressionWork
        );

    }

    /**
     * This and the remaining View callbacks have empty bodies, so calls to them have no effect
     * here.
     */
    @Override
    public void fetchUserInfo() {

    }

    @Override
    public void setUserInfo(UserProfileDto user) {

    }

    @Override
    public void callHomeDashboard() {

    }


    @Override
    public void exitApplication() {

    }

}
