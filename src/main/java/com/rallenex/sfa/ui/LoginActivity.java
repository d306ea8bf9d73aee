/*
 * Signs a user in by sending the typed credentials, a device location fix and network identifiers
 * to a login web service, then opening the home, profile or change-password screen depending on
 * the reply. onCreate wires the views, asks Play services to turn on location settings, schedules
 * a background job, registers broadcast location updates and starts a one-time FCM token upload.
 * onStart and onResume connect the GoogleApiClient, and its onConnected callback starts listener
 * updates that fill the latitude, longitude and address fields in onLocationChanged; validation
 * refuses to log in until those coordinates exist. WebServiceCall answers through getResponseData,
 * which branches on methodType and the reply's flag: flag 1 persists the session in
 * SharedPreference and moves on, flag 2 opens a "Login As" dialog that sends a second request.
 */
package com.rallenex.sfa.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.broadcastreceiver.BackgroundLocationService;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.services.UploadDataService;
import com.rallenex.sfa.services.UploadJobIntentService;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.UserProfileActivity;
import com.rallenex.sfa.utils.AppLogger;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CustomProgressDialog;
import com.rallenex.sfa.utils.DateUtils;
import com.rallenex.sfa.utils.DownloadChatbotTask;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.JbScheduler;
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
 * Acts as its own click listener, web-service callback, GoogleApiClient connection callback and
 * location listener, so every one of these events arrives at this one activity instance and shares
 * its fields.
 */
public class LoginActivity extends Activity implements View.OnClickListener, IGetWebserviceCallBack , GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Both intervals are zero milliseconds, so both location requests built here ask for updates
     * as fast as the provider can deliver them.
     */
    private static final long FASTEST_INTERVAL = 0;
    private static final long UPDATE_INTERVAL = 0;

    /**
     * Built in onCreate and connected in onStart, onResume and after the user accepts the settings
     * dialog; onPause and the first location fix disconnect it again.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Filled only by onLocationChanged; latitude and longitude stay null until the first fix, and
     * city, state and country stay null if geocoding fails, in which case the request sends "" for
     * them.
     */
    private String latitude, longitude, city, state, country;
    /**
     * locationRequest drives the listener updates delivered to onLocationChanged; locationRequest1
     * drives the PendingIntent broadcasts and adds a 10 metre displacement filter.
     */
    private LocationRequest locationRequest,locationRequest1;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Read only by openAlertMessageNoGps, where it picks the settings request code and whether
     * Cancel merely closes the dialog or finishes the activity.
     */
    private boolean loginClicked = false;
    CheckBox cb_remember_me;

    /**
     * Created lazily in onResume and reused on later resumes; onLocationChanged dismisses it when
     * the first fix arrives.
     */
    private CustomProgressDialog pd;
    private EditText etUserName, etPassword;
    private Button loginButton;
    private Context mContext;
    TextView tv_forgot_password;

    /**
     * Clears cached images, asks for location settings if location is off, wires the views and the
     * Google client, schedules the background job, starts the FCM upload once and registers
     * broadcast location updates; the Google client is only built here, and connecting waits for
     * onStart.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LogMgr.i("LoginActivity-->onCreate");
        mContext = this;
        try{

            Utility.deleteImageFile();
            Utility.deleteImageFilesFromCache(this);


            DownloadChatbotTask task = new DownloadChatbotTask(LoginActivity.this);

        }catch(Exception ex){
            LogMgr.i("LoginActivity-->onCreate-->Exception" + ex.getMessage());
        }

        // When device location is off, Play services checks the settings and may show a system
        // dialog whose answer comes back to onActivityResult with request code 314.
        if (!Utility.isLocationEnabled(this)) {
            LogMgr.i("LoginActivity-->isLocationEnabled--> false");
            openEnableLocationDialog();
        }

        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);

        loginButton = findViewById(R.id.btnLogin);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));


            }
        });
        cb_remember_me = findViewById(R.id.cb_remember_me);
        loginButton.setOnClickListener(this);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(LoginActivity.this)
                .addOnConnectionFailedListener(LoginActivity.this).build();

        // Chooses the scheduling call by SDK level, with LOLLIPOP as the boundary; both receive
        // the same second argument, 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogMgr.i("LoginActivity-->Start JobSchedular");
            JbScheduler.ScheduleJob(this,0);
        }else{
            LogMgr.i("LoginActivity-->Start ScheduleJobForBelowToAPI21");
            JbScheduler.ScheduleJobForBelowToAPI21(this,0);
        }

        // The FCM upload runs on every launch until saveAndSendDataToServer stores "Yes" under
        // IS_FCM_SEND, so a launch where the token is missing or the upload step fails is retried
        // on the next launch.
        if(!SharedPreference.getInstance().getSavedData(LoginActivity.this,"IS_FCM_SEND").equalsIgnoreCase("Yes"))
            new SendFCMData().execute();
        // Registers the broadcast updates independently of login, so they do not depend on the
        // Google client connecting.
        updateLocation();

    }
    /**
     * buildLocationRequest must run first because requestLocationUpdates reads locationRequest1;
     * the updates go to BackgroundLocationService as broadcasts rather than to onLocationChanged,
     * so they do not fill the login fields.
     */
    private void updateLocation() {
        buildLocationRequest();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        fusedLocationProviderClient.requestLocationUpdates(locationRequest1,getPendingIntent());
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so a
     * second registration replaces the earlier request instead of adding another; the action
     * string lets the receiver recognise these broadcasts.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this,BackgroundLocationService.class);
        intent.setAction("com.rallenex.sfa.LOCATION_UPDATE");
        return PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * High accuracy, zero interval and a 10 metre smallest displacement: for example, a move of 8
     * metres produces no broadcast, while a move of 12 metres does.
     */
    private void buildLocationRequest() {
        locationRequest1 = new LocationRequest();
        locationRequest1.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest1.setInterval(UPDATE_INTERVAL);
        locationRequest1.setFastestInterval(FASTEST_INTERVAL);
        locationRequest1.setSmallestDisplacement(10);

    }

    /**
     * Runs from onConnected because FusedLocationApi needs a connected client; this request has no
     * displacement filter, so the first fix is delivered without the device moving.
     */
    private void startLocationUpdates() {

        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

        // Returns early only when both fine and coarse permission are denied; no updates start
        // then, latitude stays null and every login attempt stops in validation with the location
        // toast.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Connecting here and again in onResume is harmless, since connect does nothing on a client
     * that is already connected or connecting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogMgr.i("LoginActivity-->onStart");
        if (googleApiClient != null) {
            LogMgr.i("LoginActivity-->onStart-->googleApiClient != null");
            googleApiClient.connect();
        }
    }

    /**
     * The default LocationRequest only describes the settings to check; on success it just logs
     * and shows a toast, because the real updates start from onConnected.
     */
    private void openEnableLocationDialog(){
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        LocationRequest locationRequest = new LocationRequest();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                // All location settings are satisfied. The client can initialize
                // location requests here.
                LogMgr.i("LoginActivity-->All location settings are satisfied.");

                Toast.makeText(getApplicationContext(), "Started location updates!", Toast.LENGTH_SHORT).show();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                // Only two status codes are handled; any other failure code falls out of the
                // switch with no message to the user.
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        LogMgr.i("LoginActivity-->Location settings are not satisfied. Attempting to upgrade location settings ");


                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the
                            // result in onActivityResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // Request code 314 is matched in onActivityResult, where acceptance
                            // reconnects the client and refusal runs this check again.
                            rae.startResolutionForResult(LoginActivity.this, 314);
                        } catch (IntentSender.SendIntentException sie) {
                            LogMgr.e("LoginActivity-->PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        LogMgr.i("LoginActivity-->" + errorMessage);

                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                }
            }
        });
    }



    /**
     * Only the login button is routed here; the forgot-password link has its own listener set in
     * onCreate.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.btnLogin) {
            loginACall();
        }
    }

    /**
     * Checks in a fixed order (username, password, latitude, longitude), and the first empty value
     * shows a toast and returns false. Only truly empty text fails, so a username of "  " passes,
     * while missing coordinates block login even with valid credentials.
     */
    private boolean loginInputValidation() {
        String uName = etUserName.getText().toString();
        String uPassword = etPassword.getText().toString();

        if (uName.equals("")) {
            Toast.makeText(this, "Please enter the user name!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (uPassword.equals("")) {
            Toast.makeText(this, "Please enter the password!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(latitude)) {
            Toast.makeText(this, "Please enable the location, for login into this app.", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(longitude)) {
            Toast.makeText(this, "Please enable the location, for login into this app.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Validation runs before the connectivity check, so an offline user with empty fields sees the
     * field toast, not the connection dialog; any exception is logged instead of reaching the
     * click handler.
     */
    private void loginACall() {

        try {
            if (loginInputValidation()) {
                if (Utility.isInternetConnected(this)) {
                    callLoginWebservice();
                } else
                    Utility.showCustomDialog(LoginActivity.this, 1, "Error", "Internet Connection error!!!", true, null);
            } else {
                AppLogger.i("", " invalid login data *****");
            }
        } catch (Exception e) {
            LogMgr.e("Error Login loginACall: " + e.getMessage());
        }
    }

    /**
     * Builds the login JSON and hands it to WebServiceCall, whose reply arrives in getResponseData
     * under methodType "TYPE_LOGIN". If a JSONException occurs, it is only printed, and the
     * request is still sent with the fields added before the failure.
     */
    private void callLoginWebservice() {

        try {
            Bundle bundle = new Bundle();
            JSONObject request = new JSONObject();
            try {

                request.put("Username", etUserName.getText().toString());
                request.put("Password", etPassword.getText().toString());
                request.put("Flag", "1");

                String imiNo = "";
                // Falls back to "" when no IMEI is available, so the field is always present in
                // the request.
                if (!TextUtils.isEmpty(Utility.getDeviceImei(this))) {
                    imiNo = Utility.getDeviceImei(this);
                }

                request.put("IMEINumber", imiNo);

                NetworkAndDeviceInfo deviceInfo = new NetworkAndDeviceInfo(LoginActivity.this);
                // Uses the first entry of each device-info array and puts MNC before MCC: an MNC
                // of "10" and an MCC of "404" give "10404".
                request.put("MncMcc", "" + deviceInfo.NetworkOperatorMnc[0] + deviceInfo.NetworkOperatorMcc[0]);
                request.put("CellID", deviceInfo.NetworkOperatorCellID[0]);
                request.put("LacID", deviceInfo.NetworkOperatorLacID[0]);

                request.put("GeotaggingLatitude", (!TextUtils.isEmpty(latitude) ? latitude : ""));
                request.put("GeotaggingLongitude", (!TextUtils.isEmpty(longitude) ? longitude : ""));

                request.put("CityName", (!TextUtils.isEmpty(city) ? city : ""));
                request.put("StateName", (!TextUtils.isEmpty(state) ? state : ""));
                request.put("CountryName", (!TextUtils.isEmpty(country) ? country : ""));

                request.put("LoginBy", "Android");
                request.put("AppName", "MCM");


                // the password is masked in the logged copy of the request
                JSONObject loggedRequest = new JSONObject(request.toString());
                loggedRequest.put("Password", "****");
                LogMgr.i("Param login : " + loggedRequest.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The bundle keys methodName, message and requestdata are what WebServiceCall
            // receives; the request type passed next tells getResponseData which branch to run.
            bundle.putString("methodName", "AuthenticateMRMandMCM_Visibility");
            bundle.putString("message", "Authenticating...");
            bundle.putString("requestdata", request.toString());
            WebServiceCall serviceCall = new WebServiceCall(LoginActivity.this, bundle, this, Constant.WebServiceType.TYPE_LOGIN);
            serviceCall.execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error Login callLoginWebservice: " + e.getMessage());
        }

    }

    /**
     * Checks Play services, reconnects the client and shows the progress dialog until a fix
     * arrives. If remember-me was saved as "Yes", it also fills the stored credentials, so they
     * reappear on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogMgr.i("Login-->onResume--> ");

        // checkPlayServices may already have shown an error dialog or finished the activity; the
        // toast appears in both cases.
        if (!checkPlayServices()) {
            Toast.makeText(this, "Play store is not available", Toast.LENGTH_SHORT).show();
        }

        if (googleApiClient != null) {
            LogMgr.i("LoginActivity-->onResume-->googleApiClient != null");
            googleApiClient.connect();
        }
        // A new dialog is created only once; on later resumes the same one is shown again if it is
        // not already visible.
        if (pd == null) {
            pd = new CustomProgressDialog(LoginActivity.this, R.drawable.spinner);
            try {
                pd.show();
            } catch (Exception e) {
                LogMgr.e("WebServiceCall-->onPreExecute-->Exception " + e.getMessage());
            }
        } else if (!pd.isShowing()) {
            try {
                pd.show();
            } catch (Exception e) {
                LogMgr.e("WebServiceCall-->onPreExecute-->Exception " + e.getMessage());
            }
        }

        if (SharedPreference.getInstance().getSavedData(LoginActivity.this, Constant.rememberMeOn).equalsIgnoreCase("Yes")) {
            etUserName.setText(SharedPreference.getInstance().getSavedData(LoginActivity.this, Constant.UserName));
            etPassword.setText(SharedPreference.getInstance().getSavedData(LoginActivity.this, Constant.Password));
            cb_remember_me.setChecked(true);
        }
    }

    /**
     * Removes only the listener updates and disconnects; the PendingIntent registration from
     * updateLocation is separate and stays active, and the next onResume reconnects, which
     * restarts listener updates through onConnected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogMgr.i("Login-->onPause--> ");

        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Any result other than SUCCESS returns false: a resolvable error shows the Play services
     * dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and an unresolvable one finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Checks the reply in order: an empty reply or the literal text "null" gives the no-response
     * dialog, a missing methodType gives the generic error, and otherwise the switch runs. An
     * unrecognised methodType matches no case and does nothing.
     */
    @Override
    public void getResponseData(Bundle result) {
        String strResponse = result.getString("responsedata");
        LogMgr.i("Login-->getResponseData-->strResponse " + strResponse);

        String reqMethodType = result.getString("methodType");

        if (TextUtils.isEmpty(strResponse) || strResponse.equalsIgnoreCase("null")) {
            Utility.showCustomDialog(mContext, 0, getString(R.string.error), "No Response from Server.", false, null);
        } else if (reqMethodType == null) {
            LogMgr.e("Exception in Login");
            Utility.showCustomDialog(LoginActivity.this, 1, "Error", "Some error occurred in login", false, null);
        } else {
            try {
                switch (reqMethodType) {
                    case "TYPE_LOGIN":
                        if (strResponse != null) {

                            // Flag 1 opens the landing page, flag 2 asks for a user to log in as,
                            // and any other flag shows the server message, or "No Message" when it
                            // is empty.
                            LoginResponse paResponse = new Gson().fromJson(strResponse, LoginResponse.class);
                            if (paResponse.getFlag() == 1) {
                                loadLandingPage(paResponse);

                            } else if (paResponse.getFlag() == 2) {
                                openLoginAsDialog();
                            } else {
                                Utility.showCustomDialog(LoginActivity.this,1, getString(R.string.error3),(!TextUtils.isEmpty(paResponse.getMessage()) ? paResponse.getMessage():"No Message"),false,null);
                            }


                        } else {
                            Toast.makeText(this, getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
                        }
                        break;

                        // Handles the reply to callLoginAsWebService. With flag 1, a required
                        // password change saves the credentials, user type, store and user id and
                        // the remember-me choice, but not LOGIN_DATE, and then opens
                        // ChangePasswordActivity without clearing any tables.
                        case "LOGIN_AS": {
                            LoginResponse loginResponse = new Gson().fromJson(strResponse, LoginResponse.class);
                            if (loginResponse != null){
                                if(loginResponse.getFlag() == 1){
                                   if(loginResponse.isChangePasswordRequired()){
                                       SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserName, etUserName.getText().toString());
                                       SharedPreference.getInstance().saveData(LoginActivity.this, Constant.Password, etPassword.getText().toString());
                                       SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserType, loginResponse.getUserType());
                                       SharedPreference.getInstance().saveData(LoginActivity.this, Constant.StoreId, loginResponse.getStoreID());
                                       SharedPreference.getInstance().saveIntData(LoginActivity.this, Constant.UserID, Integer.parseInt(loginResponse.getUserID()));

                                       if (cb_remember_me.isChecked()) {
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "Yes");
                                       } else
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "No");
                                       openChangePasswordPage();
                                   }else {
                                       // User types RT, FOS and MD, trimmed and compared without
                                       // case, go through the verification check below; every
                                       // other type goes straight to loadLandingPage.
                                       if(loginResponse.getUserType().trim().equalsIgnoreCase("RT") ||
                                               loginResponse.getUserType().trim().equalsIgnoreCase("FOS") ||
                                               loginResponse.getUserType().trim().equalsIgnoreCase("MD")) {
                                           // The typed login username, not the login-as code, is
                                           // compared with the stored one; a different user causes
                                           // the Retailers and Stock tables to be emptied before
                                           // the new username is saved.
                                           if (!etUserName.getText().toString().trim().equalsIgnoreCase(SharedPreference.getInstance().getSavedData(LoginActivity.this, Constant.UserName))) {
                                               LogMgr.i("trying to logged in as new User....Delete all table record ");

                                               SqlHelper helper = new SqlHelper(LoginActivity.this);
                                               helper.SqlInsertQry("delete from Retailers");
                                               helper.SqlInsertQry("delete from Stock");
                                               helper.close();
                                           }
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserName, etUserName.getText().toString());
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.Password, etPassword.getText().toString());
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserType, loginResponse.getUserType());
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.StoreId, loginResponse.getStoreID());
                                           SharedPreference.getInstance().saveIntData(LoginActivity.this, Constant.UserID, Integer.parseInt(loginResponse.getUserID()));

                                           if (cb_remember_me.isChecked()) {
                                               SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "Yes");
                                           } else
                                               SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "No");
                                           SharedPreference.getInstance().saveData(LoginActivity.this, Constant.LOGIN_DATE, DateUtils.getCurrentDate());

                                           // If any of the three flags is "0", the non-empty
                                           // server messages are joined with "\n And \n"; for
                                           // example, message1 "A", an empty message2 and message3
                                           // "C" give "A\n And \nC". Pressing OK opens
                                           // UserProfileActivity instead of the home screen.
                                           if (loginResponse.getBankVerifyStatus().equalsIgnoreCase("0") ||
                                                   loginResponse.getMobileVerifyFlag().equalsIgnoreCase("0") ||
                                                   loginResponse.getFinanceApproverFlag().equalsIgnoreCase("0")) {
                                               StringBuilder builder = new StringBuilder();

                                               if (!TextUtils.isEmpty(loginResponse.getMessage1())) {
                                                   builder.append(loginResponse.getMessage1());
                                               }
                                               if (!TextUtils.isEmpty(loginResponse.getMessage2())) {
                                                   if (!TextUtils.isEmpty(builder)) {
                                                       builder.append("\n And \n");
                                                   }
                                                   builder.append(loginResponse.getMessage2());
                                               }
                                               if (!TextUtils.isEmpty(loginResponse.getMessage3())) {
                                                   if (!TextUtils.isEmpty(builder)) {
                                                       builder.append("\n And \n");
                                                   }
                                                   builder.append(loginResponse.getMessage3());
                                               }

                                               Utility.showCustomDialog(mContext, 0, getString(R.string.app_name), builder.toString(), false, new IDialogClick() {
                                                   @Override
                                                   public void handleOkClick() {
                                                       Intent intent = new Intent(LoginActivity.this, UserProfileActivity.class);
                                                       intent.putExtra("USER_DATA", loginResponse);
                                                       startActivity(intent);
                                                       finish();
                                                   }
                                               });

                                           } else {
                                               // loadLandingPage repeats the user comparison, but
                                               // the username was just saved, so it matches and the
                                               // tables are not cleared a second time.
                                               loadLandingPage(loginResponse);
                                           }
                                       } else {
                                           loadLandingPage(loginResponse);
                                       }
                                   }
                                }else if(loginResponse.getFlag() == 2){
                                    openLoginAsDialog();
                                } else {
                                    Utility.showCustomDialog(LoginActivity.this, 1, "Error", loginResponse.getMessage(), false, null);
                                }
                            }else {
                                Utility.showCustomDialog(LoginActivity.this, 1, "Error", "No response", false, null);
                            }
                        }break;

                }
            }catch (Exception ex) {
                // Any exception in the branches, such as a non-numeric user id reaching
                // Integer.parseInt or malformed JSON, shows a dialog whose OK finishes the
                // activity; if that dialog itself fails, a plain error dialog is shown instead.
                try {
                    Utility.showCustomDialog(mContext, 0, getString(R.string.error), getString(R.string.some_error_occured), false, new IDialogClick() {
                        @Override
                        public void handleOkClick() {
                            finish();
                        }
                    });
                }catch (Exception e){
                    LogMgr.e("Exception in Login");
                    Utility.showCustomDialog(LoginActivity.this, 1, "Error", "Some error occurred in login", false, null);

                }
            }
        }

    }

    /**
     * finish removes the login screen, so Back from the change-password screen does not return to
     * it.
     */
    private void openChangePasswordPage(){
        LogMgr.i("openChangePasswordPage");
        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
        startActivity(intent);
        finish();
    }



    /**
     * Shared by both login flows. The stored username must be compared before it is overwritten,
     * otherwise the comparison would always match and the previous user's Retailers and Stock rows
     * would survive. Saves the session fields, the remember-me flag that onResume reads, and
     * today's date, then opens HomeActivity with the reply attached and finishes.
     */
    private void loadLandingPage(LoginResponse loginResponse){
        String userID = SharedPreference.getInstance().getSavedData(LoginActivity.this, Constant.UserName);
        if (!etUserName.getText().toString().trim().equalsIgnoreCase(userID)) {
            LogMgr.i("trying to logged in as new User....Delete all table record ");
            SqlHelper helper = new SqlHelper(LoginActivity.this);
            helper.SqlInsertQry("delete from Retailers");
            helper.SqlInsertQry("delete from Stock");
            helper.close();
        }
        SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserName, etUserName.getText().toString());
        SharedPreference.getInstance().saveData(LoginActivity.this, Constant.Password, etPassword.getText().toString());
        SharedPreference.getInstance().saveData(LoginActivity.this, Constant.UserType, loginResponse.getUserType());
        SharedPreference.getInstance().saveData(LoginActivity.this, Constant.StoreId, loginResponse.getStoreID());
        // A non-numeric user id makes parseInt throw, which getResponseData catches and turns into
        // its error dialog after the earlier fields have already been saved.
        SharedPreference.getInstance().saveIntData(LoginActivity.this, Constant.UserID, Integer.parseInt(loginResponse.getUserID()));

        if (cb_remember_me.isChecked()) {
            SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "Yes");
        } else
            SharedPreference.getInstance().saveData(LoginActivity.this, Constant.rememberMeOn, "No");
        SharedPreference.getInstance().saveData(LoginActivity.this, Constant.LOGIN_DATE, DateUtils.getCurrentDate());

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        intent.putExtra("USER_DATA", loginResponse);
        startActivity(intent);
        finish();
    }

    /**
     * Prompts for the user code to log in as and passes it to callLoginAsWebService.
     */
    private void openLoginAsDialog() {

        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.edit_text, null);

        EditText input = dialogView.findViewById(R.id.exitText);

        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("Login As")
                .setView(dialogView)
                .setPositiveButton("Login",  null).create();

            alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only after the dialog is shown, which is why this
                // lookup sits inside onShow.
                final Button positiveButton = alert.
                        getButton(AlertDialog.BUTTON_POSITIVE);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the emptiness check trims; the text is sent as typed, so " AB12 "
                        // goes out with its spaces.
                        if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                            alert.dismiss();
                            callLoginAsWebService(input.getText().toString());
                        } else {
                            input.setError("Please enter user id");
                        }
                    }
                });
            }
        });
        alert.show();

    }

    /**
     * Sends only the Username field to a different service method; the reply reaches
     * getResponseData under methodType "LOGIN_AS", where the credentials saved still come from the
     * original login fields.
     */
    private void callLoginAsWebService(String userCode) {

        try {
            Bundle bundle = new Bundle();
            JSONObject request = new JSONObject();
            try {

                request.put("Username", userCode);

                LogMgr.i("Param login : " + request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("methodName", "AuthenticateLoginMRMandMCM");
            bundle.putString("message", "Authenticating...");
            bundle.putString("requestdata", request.toString());
            WebServiceCall serviceCall = new WebServiceCall(LoginActivity.this, bundle, this,  Constant.WebServiceType.LOGIN_AS);
            serviceCall.execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error Login callLoginWebservice: " + e.getMessage());
        }

    }
    /**
     * Listener updates are one-shot: the first non-null fix dismisses the progress dialog, stores
     * the coordinates, looks up at most one address, then removes updates and disconnects. A later
     * onResume reconnects and fetches a fresh fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        LogMgr.i("LoginActivity-->onLocationChanged-->");

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        if (location != null) {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());

            LogMgr.i("LoginActivity-->onLocationChanged-->latitude-->" + latitude + "-->longitude-->" + longitude);
            // When the geocoder throws IOException, city, state and country keep their previous
            // values (null on the first fix), and the coordinates are still kept.
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses != null && addresses.size() > 0) {

                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    country = addresses.get(0).getCountryName();
                }
            } catch (IOException e) {
            }

            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
                LogMgr.i("LoginActivity-->onLocationChanged-->removeLocationUpdates-->");
            }
        }
    }

    /**
     * Can fire after the connect calls in onStart, onResume and onActivityResult, and each time it
     * starts a new listener request.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogMgr.i("LoginActivity-->onConnected-->");
        startLocationUpdates();
    }

    /**
     * Only logs; updates are not restarted here, and the next connect call made from onStart,
     * onResume or onActivityResult brings them back.
     */
    @Override
    public void onConnectionSuspended(int i) {
        LogMgr.i("LoginActivity-->onConnectionSuspended-->");

    }

    /**
     * Only logs; the activity keeps waiting and login stays blocked by validation until a later
     * connection delivers a fix.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogMgr.i("LoginActivity-->onConnectionFailed-->");
    }

    /**
     * Fetches the FCM token off the main thread and, back on the main thread, passes a non-empty
     * token to saveAndSendDataToServer; a null or empty token is dropped, so IS_FCM_SEND stays
     * unset and the next launch tries again.
     */
    private class SendFCMData extends AsyncTask<String, Void, String> {

        public SendFCMData() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return FirebaseInstanceId.getInstance().getToken();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            LogMgr.i("LoginActivity-->onPostExecute-->refreshedToken-->" + s);

            if (!TextUtils.isEmpty(s)) {
                saveAndSendDataToServer(mContext, s);
            }
        }
    }

    /**
     * Subscribes to the topic, builds the device payload, queues it as an UploadData row with
     * Deletable 0, marks IS_FCM_SEND and starts the upload service. If a step before the flag
     * throws, the flag stays unset and the next launch retries; the helper is closed in every
     * case.
     */
    private void saveAndSendDataToServer(Context context, String token) {

        SqlHelper helper = new SqlHelper(LoginActivity.this);
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("MCM");
            NetworkAndDeviceInfo network = new NetworkAndDeviceInfo(LoginActivity.this);
            String upData = network.getFcmString(token, "PUSH", "13", "0");
                LogMgr.i("LoginActivity-->sendDataToServer-->upData-->" + upData);

                // single quotes are doubled so the data stays inside the SQL string literal
                helper.SqlInsertQry("Insert Into UploadData (SrvName, ServerEndPointUrl, ServerMethod, Data, Deletable) " +
                        "Values ('" + "FcmData" + "','"
                        + "https://api.example/api/apk/DeviceInfo" + "','"
                        + "POST" + "','"
                        + String.valueOf(upData).replace("'", "''") + "',"
                        + 0 + ")");

                // The logged statement shows the payload without the quote doubling, so it can
                // differ from the SQL that was actually run.
                LogMgr.i("LoginActivity-->sendDataToServer-->: "+"Insert Into UploadData (SrvName, ServerEndPointUrl, ServerMethod, Data, Deletable) " +
                        "Values ('" + "FcmData" + "','"
                        + "https://api.example/api/apk/DeviceInfo" + "','"
                        + "POST" + "','"
                        + upData + "',"
                        + 0 + ")");



            SharedPreference.getInstance().saveData(LoginActivity.this, "IS_FCM_SEND", "Yes");

            // From Android O on, the upload is enqueued through the JobIntentService, since
            // background service starts are restricted there; older versions start the plain
            // service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UploadJobIntentService.enqueueWork(context, new Intent(this, (UploadJobIntentService.class)));
            } else {
                startService(new Intent(this, UploadDataService.class));
            }

        } catch (Exception e) {
            LogMgr.e("LoginActivity-->sendDataToServer: " + e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * Shows a non-cancellable prompt; OK opens the system location settings with request code 223
     * or 224 depending on loginClicked, and Cancel closes the dialog or finishes the activity on
     * the same condition.
     */
    private void openAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This app required your location, Please enable your location service.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (loginClicked) {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 223);
                        } else {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 224);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (loginClicked) {
                            dialog.dismiss();
                        } else {
                            finish();
                        }
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Results for 223 and 224 are accepted without further action. For 314, acceptance reconnects
     * the client so onConnected starts updates, refusal repeats the settings check, and any other
     * result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 224 || requestCode == 223) {

        } else if (requestCode == 314) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // All required changes were successfully made
                    LogMgr.i("LoginActivity-->onActivityResult--> User 314 agreed to make required location settings changes.");
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    // The user was asked to change settings, but chose not to
                    LogMgr.i("LoginActivity-->onActivityResult--> User 314 choose not to make required location settings changes.");
                    openEnableLocationDialog();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
