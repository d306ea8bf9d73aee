/*
 * Shows a user's profile as tabbed fragments and collects the device's location and network
 * identity while the screen is open. onCreate reads the login data passed in the intent. If none
 * was passed, it logs in again through the web service, and getResponseData builds the views once
 * a reply with flag 1 arrives. initViews picks a three-tab layout for the FOS user type and a
 * four-tab layout for any other. The tab listener, openCreateRetailerFragment and
 * openBankDetailsFragment all switch content through changeFragment. Separately, the Google API
 * client connects in onStart and onResume, and onConnected asks for location updates. The first
 * fix fills the public latitude, longitude, city, state and country fields, then updates stop and
 * the client disconnects.
 */
package com.rallenex.sfa.ui.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.NetworkAndDeviceInfo;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Google API connection callback, connection failure listener, fused
 * location listener and web service callback, so each of those results arrives in a method below.
 */
public class UserProfileActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, IGetWebserviceCallBack{

    TabLayout tab_layout;
    /**
     * One instance of each fragment is created per layout and reused on every tab switch. The FOS
     * layout leaves createRetailerFragment and geoInfoFragment null, and the other layout leaves
     * fosDetailsFragment null.
     */
    Fragment createRetailerFragment,geoInfoFragment,banksDetailsFragment,mMXFamilyFragment,fosDetailsFragment;
    LoginResponse loginResponse;
    public boolean isCreateRetailerDataSaved = false;
    public boolean isGeoInfoDataSaved = false;
    public boolean isBanksDetailsDataSaved = false;
    Context mContext;
    public String MobileVerify = "";
    /**
     * Built in onCreate as the MNC digits followed by the MCC digits; for example, MNC 45 and MCC
     * 404 give "45404".
     */
    public String mncMcc="";
    public boolean fromMenu = false;
    NetworkAndDeviceInfo networkAndDeviceInfo;
    // Google client to interact with Google API
    private GoogleApiClient googleApiClient;

    private LocationRequest locationRequest;

    // Request code of the location settings resolution dialog
    private static final int REQUEST_CHECK_SETTINGS = 314;

    // Location updates intervals
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Both intervals are zero, so updates are requested as often as the provider can deliver them,
     * but onLocationChanged stops them after the first non-null fix.
     */
    private static final long UPDATE_INTERVAL =0;
    private static final long FASTEST_INTERVAL =0;

    /**
     * Filled by onLocationChanged and null until a fix arrives; callLoginWebservice sends an empty
     * string for any that is still null or empty.
     */
    public String city,state,country,latitude, longitude;

    public boolean isBankImageUploaded = false;
    public boolean isPanImageUploaded = false;
    public boolean isGstImageUploaded = false;
    /**
     * Each comes from the first entry of its NetworkAndDeviceInfo array, or from the second entry
     * when the first is zero.
     */
    public int lac, cid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        setScreenTitle(getString(R.string.user_details));
        mContext = this;


        Intent intent = getIntent();

        // With no intent the method returns before the Google client is built and before any views
        // are set up, so googleApiClient stays null and every lifecycle method below skips it.
        if (intent == null) {
            Toast.makeText(this, "object is empty", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // getBooleanExtra returns false when the extra is absent.
                fromMenu = intent.getBooleanExtra("fromMenu",false);
            }catch (Exception e){

            }

                // Building the GoogleApi client
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
        }
        // A null here, meaning no USER_DATA extra, is what sends the code down the login call
        // instead of building the tabs directly.
        loginResponse = (LoginResponse) intent.getSerializableExtra("USER_DATA");
        LogMgr.i("UserProfileActivity-->onCreate-->loginResponse-->" + loginResponse);

        networkAndDeviceInfo = new NetworkAndDeviceInfo(this);

        // Each ternary uses index 0 unless it holds zero, then falls back to index 1; for example,
        // an MNC array of {0, 45} yields 45.
        mncMcc = "" + (networkAndDeviceInfo.NetworkOperatorMnc[0] == 0 ? networkAndDeviceInfo.NetworkOperatorMnc[1] : networkAndDeviceInfo.NetworkOperatorMnc[0])+ (networkAndDeviceInfo.NetworkOperatorMcc[0] == 0 ? networkAndDeviceInfo.NetworkOperatorMcc[1] : networkAndDeviceInfo.NetworkOperatorMcc[0]);
        lac = networkAndDeviceInfo.NetworkOperatorLacID[0] == 0 ? networkAndDeviceInfo.NetworkOperatorLacID[1] : networkAndDeviceInfo.NetworkOperatorLacID[0] ;
        cid = networkAndDeviceInfo.NetworkOperatorCellID[0] == 0 ? networkAndDeviceInfo.NetworkOperatorCellID[1] : networkAndDeviceInfo.NetworkOperatorCellID[0];
        // Without login data the views are built later, by getResponseData, once the server
        // answers with flag 1.
        if (loginResponse == null) {
            try {
                callLoginWebservice();
            } catch (Exception e) {
                LogMgr.i("UserProfileActivity-->onCreate-->Exception-->" + e.getMessage());
            }
        } else {
            initViews();
        }
    }

    /**
     * Logs in again with the saved user name and password plus the device's network and location
     * details, sending the JSON body as the requestdata entry of a bundle. This activity is passed
     * as the callback, and getResponseData below parses a LoginResponse from the reply.
     */
    private void callLoginWebservice(){
        try {
            Bundle bundle = new Bundle();
            JSONObject json = new JSONObject();

            try {
                json.put("Username", SharedPreference.getInstance().getSavedData(this, Constant.UserName));
                json.put("Password", SharedPreference.getInstance().getSavedData(this, Constant.Password));
                json.put("Flag", "1");
                // A null or empty first IMEI entry is sent as an empty string.
                json.put("IMEINumber", !TextUtils.isEmpty(networkAndDeviceInfo.imei[0])?networkAndDeviceInfo.imei[0]:"");
                json.put("MncMcc", mncMcc);
                // These two send index 0 as it is, without the zero fallback used for lac and cid.
                json.put("CellID", networkAndDeviceInfo.NetworkOperatorCellID[0]);
                json.put("LacID", networkAndDeviceInfo.NetworkOperatorLacID[0]);
                // When this runs from onCreate no fix can have arrived yet, because the client
                // only connects in onStart. The geotag and place fields therefore go out as empty
                // strings.
                json.put("GeotaggingLatitude", !TextUtils.isEmpty(latitude)?latitude:"");
                json.put("GeotaggingLongitude", !TextUtils.isEmpty(longitude)?longitude:"");
                json.put("CityName", !TextUtils.isEmpty(city)?city:"");
                json.put("StateName", !TextUtils.isEmpty(state)?state:"");
                json.put("CountryName", !TextUtils.isEmpty(country)?country:"");
                json.put("LoginBy", "Android");
                json.put("AppName", "MCM");

                // the password is kept out of the log
                JSONObject logJson = new JSONObject(json.toString());
                logJson.remove("Password");
                LogMgr.i("Param login : " + logJson.toString());
            }catch (JSONException e) {
                // If a put fails, the request is still sent with whatever fields were added before
                // the failure.
                e.printStackTrace();
            }

            bundle.putString("methodName","AuthenticateMRMandMCM_Visibility");
            bundle.putString("message", "Authenticating...");
            bundle.putString("requestdata", json.toString());

            new WebServiceCall(this, bundle, this, Constant.WebServiceType.TYPE_LOGIN).execute(bundle);
        }catch (Exception e){
            LogMgr.e("Error Login callLoginWebservice: "+e.getMessage());
        }
    }
    /**
     * Returns the current login data, which is null until the intent extra or the login reply
     * provides it.
     */
    public LoginResponse getLoginResponseObject(){
        return loginResponse;
    }

    /**
     * Replaces the response that initViews, openCreateRetailerFragment and openBankDetailsFragment
     * branch on; it does not rebuild the tabs.
     */
    public void saveLoginResponseObject(LoginResponse loginResponse){
        this.loginResponse = loginResponse;
    }

    /**
     * Requires loginResponse to be set. The user type is trimmed and compared ignoring case, so "
     * fos " also picks the FOS layout, and every other value picks the retailer layout.
     */
    private void initViews(){

        if(loginResponse.getUserType().trim().equalsIgnoreCase("FOS")){
            initProfileForFOS();
        }else {
            initProfileForRT();
        }
    }

    //FOR FOS
    private void initProfileForFOS(){
        // The switch below maps tab positions 0, 1 and 2 to the personal, bank and family
        // fragments.
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Personal Info"));
        Utility.addSeperator(this, tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Banks Details"));
        Utility.addSeperator(this, tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("MMX Family"));

        fosDetailsFragment = new FOSDetailsFragment();
        banksDetailsFragment = new BanksDetailsFragment();
        mMXFamilyFragment = new MMXFamilyFragment();

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {

                    case 0:
                        changeFragment(fosDetailsFragment, "fosDetailsFragment");
                        break;

                    case 1:
                        changeFragment(banksDetailsFragment, "banksDetailsFragment");
                        break;

                    case 2:
                        changeFragment(mMXFamilyFragment, "mMXFamilyFragment");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adding the first tab already selected it before the listener existed, and select() on an
        // already selected tab only reaches the empty onTabReselected. The first fragment
        // therefore has to be shown explicitly here.
        changeFragment(fosDetailsFragment, "fosDetailsFragment");
        tab_layout.getTabAt(0).select();
    }

    //FOR RT
    private void initProfileForRT(){
        // The switch below maps tab positions 0 to 3 to the retailer, geo, bank and family
        // fragments.
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Personal Info"));
        Utility.addSeperator(this, tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Geo Info"));
        Utility.addSeperator(this, tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Banks Details"));
        Utility.addSeperator(this, tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("MMX Family"));

            createRetailerFragment = new CreateRetailerFragment();
        geoInfoFragment = new GeoInfoFragment();
        banksDetailsFragment = new BanksDetailsFragment();
        mMXFamilyFragment = new MMXFamilyFragment();

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {

                    case 0:
                        changeFragment(createRetailerFragment, "createRetailerFragment");
                        break;

                    case 1:
                        changeFragment(geoInfoFragment, "geoInfoFragment");
                        break;

                    case 2:
                        changeFragment(banksDetailsFragment, "banksDetailsFragment");
                        break;

                    case 3:
                        changeFragment(mMXFamilyFragment, "mMXFamilyFragment");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shown explicitly for the same reason as in the FOS layout: the listener never fires for
        // the tab that is already selected.
        changeFragment(createRetailerFragment, "createRetailerFragment");
        tab_layout.getTabAt(0).select();
    }


    /**
     * Replaces whatever is in the R.id.fragment container and pushes the swap onto the back stack
     * under the given name, so Back undoes swaps one at a time. commit() runs asynchronously and
     * throws if called after the activity has saved its state.
     */
    private void changeFragment(Fragment mFragment, String mStackName){
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment,mFragment);
        trans.addToBackStack(mStackName);
        trans.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            // Connecting leads to onConnected, which requests location updates.
            googleApiClient.connect();
        }
    }

    /**
     * Checks the device's location settings against a default LocationRequest. On success it only
     * logs and shows a toast. On a resolvable failure it shows the system dialog, whose answer
     * comes back to onActivityResult under REQUEST_CHECK_SETTINGS.
     */
    private void openEnableLocationDialog() {

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(this);

        LocationRequest mLocationRequest = new LocationRequest();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mSettingsClient
                .checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        LogMgr.i("UserProfileActivity-->All location settings are satisfied.");
                        Toast.makeText(getApplicationContext(), "Started location updates!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                LogMgr.i("UserProfileActivity-->Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the result
                                    // in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(UserProfileActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    LogMgr.e("UserProfileActivity-->PendingIntent unable to execute request.");
                                }
                                break;
                            // No resolution exists for this status, so only a long toast is shown;
                            // any other status code falls through the switch and nothing is done.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                LogMgr.i("UserProfileActivity-->" + errorMessage);

                                Toast.makeText(UserProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkPlayServices has already shown a dialog or finished the activity, and the connect
        // below still runs either way.
        if (!checkPlayServices()) {
            Toast.makeText(this, "Play store is not available", Toast.LENGTH_SHORT).show();
        }
        // Connect has no further effect when the client is already connected or connecting, as it
        // is after onStart. After onPause has disconnected it, this call starts a fresh fix.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // stopping location updates
        if (googleApiClient != null  &&  googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }


    /**
     * Method to verify google play services on the device
     * */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. Otherwise it shows Google's error dialog when the user
        // can fix the problem, or finishes the activity when not, and returns false in both cases.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                Dialog errorDialog = googleApiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Once connected with google api, get the location
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Requests high-accuracy updates on a zero interval. Either fine or coarse permission must
     * already be granted; when both are missing, it only shows a toast and never asks for them.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fixes are delivered to onLocationChanged, because this activity is the listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        if(location!=null) {
            final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = null;
            // The coordinates are stored even when the address lookup below fails.
            this.latitude = "" + location.getLatitude();
            this.longitude = "" + location.getLongitude();
            try {
                // Asks for at most one address, and any of the three place names taken from it can
                // be null.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses != null && addresses.size() > 0) {
                    // If the lookup returns nothing or throws IOException, city, state and country
                    // keep whatever values they held before.
                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    country = addresses.get(0).getCountryName();
                }
            } catch (IOException e)
            {}

            // stopping location updates
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Only the first non-null fix is used per connection; the next onResume, or a
                // RESULT_OK settings answer, reconnects for another one.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHECK_SETTINGS is handled; any other request code only reaches the
        // superclass.
        switch (requestCode){
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        LogMgr.i("UserProfileActivity-->onActivityResult--> User " + REQUEST_CHECK_SETTINGS + " agreed to make required location settings changes.");
                        if (googleApiClient != null) {
                            // Reconnecting runs onConnected again, which requests new location
                            // updates.
                            googleApiClient.connect();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        LogMgr.i("UserProfileActivity-->onActivityResult--> User " + REQUEST_CHECK_SETTINGS + " choose not to make required location settings changes.");
                        // Declining shows the settings check again, so the user is asked again
                        // until they accept or the check stops reporting RESOLUTION_REQUIRED.
                        openEnableLocationDialog();
                        break;
                }
                break;
        }
    }

    /**
     * Handles the login reply. An empty body or the literal "null" shows an error and leaves the
     * activity open. A LoginResponse with flag 1 replaces loginResponse and builds the tabs. Any
     * other flag, a null parse result or an exception shows an error whose OK button finishes the
     * activity.
     */
    @Override
    public void getResponseData(Bundle bundle) {
        String strResponse = bundle.getString("responsedata");
        LogMgr.i("Login-->getResponseData-->strResponse " + strResponse);
        String methodType = bundle.getString("methodType");

        if (TextUtils.isEmpty(strResponse) || strResponse.equalsIgnoreCase("null")) {
            Utility.showCustomDialog(mContext, 0, getString(R.string.error), "No Response from Server.", false, null);
        }else {
            try {
                Gson gson = new Gson();

                // A malformed body throws here and lands in the catch below.
                LoginResponse response = gson.fromJson(strResponse, LoginResponse.class);
                if(response!=null) {
                    if (response.getFlag() == 1) {
                        loginResponse = response;
                        initViews();
                    } else {
                        Utility.showCustomDialog(mContext, 0, getString(R.string.error), getString(R.string.unable_to_fetch), false, new IDialogClick() {
                            @Override
                            public void handleOkClick() {
                                finish();
                            }
                        });
                    }
                }else {
                    Utility.showCustomDialog(mContext, 0, getString(R.string.error), getString(R.string.unable_to_fetch), false, new IDialogClick() {
                        @Override
                        public void handleOkClick() {
                            finish();
                        }
                    });
                }

            } catch (Exception e) {
                // Exceptions thrown inside initViews, such as from a missing user type, also end
                // up here.
                Utility.showCustomDialog(mContext, 0, getString(R.string.error), getString(R.string.some_error_occured), false, new IDialogClick() {
                    @Override
                    public void handleOkClick() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Shows the first tab's fragment for either layout. It requires initViews to have run, because
     * tab_layout and the fragments are created there.
     */
    public void openCreateRetailerFragment(){
        if(loginResponse.getUserType().trim().equalsIgnoreCase("FOS")){
            changeFragment(fosDetailsFragment, "fosDetailsFragment");
            tab_layout.getTabAt(0).select();
        }else {
            changeFragment(createRetailerFragment, "createRetailerFragment");
            tab_layout.getTabAt(0).select();
        }
    }



    /**
     * The bank tab is at position 1 in the FOS layout and position 2 in the other layout, so the
     * same fragment is shown and the matching tab is selected.
     */
    public void openBankDetailsFragment(){
        if(loginResponse.getUserType().trim().equalsIgnoreCase("FOS")){
            changeFragment(banksDetailsFragment, "banksDetailsFragment");
            tab_layout.getTabAt(1).select();
        }else {
            changeFragment(banksDetailsFragment, "banksDetailsFragment");
            tab_layout.getTabAt(2).select();
        }
    }

}
