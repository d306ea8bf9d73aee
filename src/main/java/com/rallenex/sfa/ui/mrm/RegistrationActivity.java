/*
 * Collects a new retailer's details, location and parent SD/RDS mapping, checks the mobile number
 * by OTP, and submits it all as one JSON request. Start-up reads cell identifiers, starts location
 * tracking and fetches countries. Each pick in the country, state, district, tehsil and town chain
 * fetches the next level, and a chosen town unlocks the SD/RDS list. Every server call goes
 * through WebServiceCall and returns to getResponseData, which dispatches on methodType. A level
 * counts as chosen only while its button no longer shows its placeholder string, and Register
 * validates, fills registrationRequestObject, confirms, then sends.
 */
package com.rallenex.sfa.ui.mrm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.GeoModel;
import com.rallenex.sfa.model.RegisterResponse;
import com.rallenex.sfa.model.RegistrationRequest;
import com.rallenex.sfa.model.RetailerParentMappingModel;
import com.rallenex.sfa.model.SdAndRdsModel;
import com.rallenex.sfa.model.SendOTPResponse;
import com.rallenex.sfa.model.TSMHierarchyModel;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.DecimalDigitsInputFilter;
import com.rallenex.sfa.utils.GPSTracker;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LocationChangeCallBack;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.NetworkAndDeviceInfo;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for retailer registration
 */

public class RegistrationActivity extends BaseActivity implements View.OnClickListener,
        IGetWebserviceCallBack, LocationChangeCallBack{

     /**
      * These buttons act as dropdowns: tapping one opens a single-choice dialog, and the button
      * text is the selection state. Both onClick and validateFormValues treat a level as unchosen
      * while its text equals its placeholder resource (country, state, district, tehsil, town or
      * sd_rs), so any code that changes a selection must also keep this text in step.
      */
     private Button spnCountry, spnState, spnDistrict, spnPCResult, btnRegister, btnBack, btnOTP,
            spnTehsil, spnTown;
    private EditText etRTName, etContactName, etEmailId, etMobileNumber, etaddress, etPincode,
            etRTotalPotential, etRMMXPotential, etpan, etGstNumber;
    private EditText etVerifyOTP;
    /**
     * Filled from server replies in getResponseData. While a list is empty, its button fetches
     * again instead of opening its dialog.
     */
    private ArrayList<GeoModel> countryList, stateList, districtList;
    /**
     * sdAndRdsList holds the SD/RDS entries offered for the current area. resetFieldsValue clears
     * all three lists together, so the next tap on spnPCResult fetches them again.
     */
    private ArrayList<SdAndRdsModel> sdAndRdsList, featurePhoneSDList, tabletSDList;
    private ArrayList<SdAndRdsModel> mdList;
    private ArrayList<GeoModel> tehsilList, townList;
    /**
     * Ids copied from the GeoModel picked in each dialog. They build the request paths for the
     * next level and are written into the registration request.
     */
    private int countryId, stateId, districtID, tehsilID, townID, tsmId;
    private ImageView empPhoto;
    /**
     * Holds the text of the first failed check. getFormValues and the OTP button show it in an
     * error dialog.
     */
    private String validationMessage = "";
    /**
     * Sent unchanged as the user type of every registration.
     */
    private String userType = "SO";
    /**
     * One request object reused across Register taps. validateFormValues sets each field as its
     * check passes, so a failed attempt leaves the earlier fields set until the next pass
     * overwrites them.
     */
    private RegistrationRequest registrationRequestObject = new RegistrationRequest();
    /**
     * Index of the checked item handed to setSingleChoiceItems. -1 shows no item checked; the
     * dialog's click handler updates it.
     */
    private int mcountryPos = -1;
    /**
     * Same role as mcountryPos for the other dialogs. Each value changes only when an item is
     * picked in its own dialog.
     */
    private int mTsmPos = -1, mStatePos = -1, mCityPos = -1, msdPos = -1, mMdPos = -1, mTehsilPos =
            -1, mTownPos = -1;
    private ArrayList<TSMHierarchyModel> tsmList = new ArrayList<>();
    /**
     * Parent mappings sent with the registration. setSdANDRdsSpinner removes the existing
     * general-category entries before adding one, so this list holds at most one entry per pick.
     * validateFormValues rejects an empty list.
     */
    private ArrayList<RetailerParentMappingModel> finalsdAndRdsList = new ArrayList<>();
    /**
     * Used both as the camera permission request code and as the camera activity request code. The
     * two uses never clash because one arrives in onRequestPermissionsResult and the other in
     * onActivityResult.
     */
    private static final int CAPTURE_PICTURE = 9;
    /**
     * Set by ImageClick before the camera starts and read in onActivityResult when it returns.
     * Because the field is static, every instance of this activity in the process shares it.
     */
    private static File imagePath;
    private String picturePath;
    private RetailerParentMappingModel smartPhoneSD, smartPhoneMD;
    private int selectedSmartPhoneStoreId;
    private String selectedSmartPhoneStoreCode;
    private Context mContext;
    /**
     * Characters removed by filter from the retailer name, contact name and address fields.
     */
    private String blockCharacterSet = "\"'%!$^`~*{}><,";
    private InputFilter filter;
    private GPSTracker gpsTracker;
    /**
     * Request code used by checkLocationPermission. A grant under this code leads to registerGPS
     * in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private TelephonyManager telephonyManager;
    /**
     * Derived once in onCreate and sent with the registration. isSimLocationIsEmpty treats an
     * empty mncMcc, or a zero lac or cid, as a missing network location.
     */
    String mncMcc = "";
    int lac, cid;
    /**
     * Both stay empty until onLocationChange receives a fix, and isLatLongIsEmpty checks exactly
     * that.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Full bitmap decoded from the camera file. It is encoded for upload only when non-null, so a
     * photo is optional.
     */
    private Bitmap userPhoto;
    private static final int REQUEST_FINE_LOCATION = 36;
    /**
     * otp holds the code the server returned for the last send, and otpMobileNumber holds the
     * number it was sent to. callSendOTPWebService clears otp before each send, so a code from an
     * earlier request can never pass validation.
     */
    private String otp = "";
    private String otpMobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        init();
        mContext = this;
        setScreenTitle(getString(R.string.title_activity_registration));
        // initViews reads this field when it attaches filters to the text fields, so the filter
        // has to be built before initViews runs.
        filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Blocked characters are dropped from what is typed or pasted; the rest is kept.
                if (source != null) {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                            kept.append(source.charAt(i));
                        }
                    }
                    // When a character was dropped, kept replaces the input; returning null keeps
                    // the input exactly as typed, which is how InputFilter signals no change. For
                    // example, pasting a'b%c gives kept "abc", whose length 3 differs from 5, so
                    // "abc" is inserted.
                    if (kept.length() != end - start) {
                        return kept.toString();
                    }
                }
                return null;
            }
        };
        // Views must be found before listeners are attached to them. checkForLocation comes last
        // because it can start the country request, which uses mContext set above.
        initViews();
        setListeners();
        checkForLocation();
        NetworkAndDeviceInfo ndi= new NetworkAndDeviceInfo(this);
        // Each NetworkAndDeviceInfo array is read as a pair: element 0 is used unless it is zero,
        // and then element 1 is used. The leading "" makes + join the numbers as text instead of
        // adding them, so Mnc {0, 7} and Mcc {12, 3} give "7" + "12" = "712".
        mncMcc= "" + (ndi.NetworkOperatorMnc[0] == 0? ndi.NetworkOperatorMnc[1]: ndi.NetworkOperatorMnc[0])
                + (ndi.NetworkOperatorMcc[0] == 0? ndi.NetworkOperatorMcc[1] : ndi.NetworkOperatorMcc[0]);
        // lac and cid follow the same pair rule. When both elements are zero the result is 0,
        // which isSimLocationIsEmpty counts as missing.
        lac= ndi.NetworkOperatorLacID[0] == 0 ? ndi.NetworkOperatorLacID[1] : ndi.NetworkOperatorLacID[0];
        cid= ndi.NetworkOperatorCellID[0] == 0 ? ndi.NetworkOperatorCellID[1] : ndi.NetworkOperatorCellID[0];
        LogMgr.i("RegistrationActivity-->mncMcc-->" + mncMcc+ "-->lac-->" + lac + "-->cid-->" + cid);
    }

    /**
     * With the location service on, registers both the GPS and network listeners and starts the
     * country load. Otherwise it shows a dialog whose OK opens location settings (returning under
     * 224) and whose Cancel closes the screen. requestUpdate runs on both paths and passes this
     * activity, which implements LocationChangeCallBack.
     */
    private void checkForLocation() {
        gpsTracker = GPSTracker.getInstance(this);
        if (gpsTracker.isLocationServiceEnable()) {
            gpsTracker.registerLocationListner();
            gpsTracker.registerLocationListnerFromNetwork();
            callWebService();
        } else {
            openAlertMessageNoGps();
        }
        gpsTracker.requestUpdate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 224 is the code used by openAlertMessageNoGps. resultCode is not read here; the branch
        // checks the location service itself again through registerGPS. On API 23 and above,
        // registerGPS runs at once only if fine location is already granted; otherwise
        // checkLocationPermission starts the request and onRequestPermissionsResult carries on.
        if (requestCode == 224) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkLocationPermission()) {
                    registerGPS();
                }
            } else {
                registerGPS();
            }
        } else if (requestCode == 228) {
            gpsTracker = GPSTracker.getInstance(this);
            if (gpsTracker.isLocationServiceEnable()) {
                gpsTracker.registerLocationListner();
                gpsTracker.registerLocationListnerFromNetwork();
                if (ContextCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RegistrationActivity.this, new String[]{Manifest.permission.CAMERA}, CAPTURE_PICTURE);
                } else {
                    ImageClick();
                }
            } else {
                openAlertMessageNoGpsForCapture();
            }
            gpsTracker.requestUpdate(this);
        } else if (requestCode == CAPTURE_PICTURE && resultCode == RESULT_OK) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;

            try {
                FileInputStream in = new FileInputStream(imagePath);
                picturePath = imagePath.getAbsolutePath();
                // Utility.getBitmap receives the orientation read from the saved file's path. A
                // null result is treated as a failed capture.
                Bitmap photoBMP = Utility.getBitmap(Uri.fromFile(imagePath), this, Utility.getOrientation(picturePath));
                if (photoBMP != null) {

                    empPhoto.setBackgroundColor(getResources().getColor(R.color.white));
                    userPhoto = photoBMP;
                    try {
                        // The preview is a 200x200 copy scaled without filtering. userPhoto keeps
                        // the decoded bitmap, and validateFormValues uploads that bitmap.
                        empPhoto.setImageBitmap(Bitmap.createScaledBitmap(userPhoto, 200, 200, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT).show();
                }
                in.close();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e) {
                Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, "Failed to capture!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the same steps as checkForLocation. It runs after the user returns from location
     * settings or after a location permission grant.
     */
    private void registerGPS() {
        gpsTracker = GPSTracker.getInstance(this);
        if (gpsTracker.isLocationServiceEnable()) {
            gpsTracker.registerLocationListner();
            gpsTracker.registerLocationListnerFromNetwork();
            callWebService();
        } else {
            openAlertMessageNoGps();
        }
        gpsTracker.requestUpdate(this);
    }

    /**
     * Checks the fine location permission and requests it when missing
     */
    public boolean checkLocationPermission() {
        // Returns true only when the permission is already granted. A false result means a request
        // is now pending, and its answer arrives in onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_LOCATION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. The user must either open
     * settings, which returns under 224, or close the screen.
     */
    private void openAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This app required your location, Please enable your location service.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 224);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog as openAlertMessageNoGps, but settings return under 228, so onActivityResult
     * resumes the photo capture rather than the country load.
     */
    private void openAlertMessageNoGpsForCapture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This app required your location, Please enable your location service.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 228);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean isSimSupport() {
        return !(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Only this first country load treats a missing connection as fatal: its OK closes the screen.
     * Later requests just show an error and leave the screen open.
     */
    private void callWebService() {
        if (Utility.isInternetConnected(mContext)) {
            callCountryWebService();
        } else {
            Utility.showCustomDialog(mContext, 0,
                    "" + getString(R.string.error), getString(R.string.no_internet),
                    false, new IDialogClick() {
                        @Override
                        public void handleOkClick() {
                            finish();
                        }
                    });
        }
    }

    /**
     * The name array is built in the same order as countryList, so the dialog's which index is
     * valid for both. This level reads getGeoName, while the lower levels read getName.
     */
    private void setCountrySpinner() {
        final String[] country = new String[countryList.size()];
        for (int i = 0; i < countryList.size(); i++) {
            country[i] = countryList.get(i).getGeoName();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, country);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.country)
                .setSingleChoiceItems(adapter, mcountryPos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mcountryPos = which;
                        spnCountry.setText(country[which]);
                        countryId = countryList.get(which).getGeoID();
                        // Setting the lower buttons back to their placeholders makes onClick and
                        // validateFormValues treat those levels as unchosen until the user picks
                        // again.
                        spnState.setText(getString(R.string.state));
                        spnDistrict.setText(getString(R.string.district));
                        spnTehsil.setText(getString(R.string.tehsil));
                        spnTown.setText(getString(R.string.town));
                        // SD/RDS entries depend on the chosen area, so they are cleared whenever
                        // any geo level changes.
                        resetFieldsValue();
                        dialog.dismiss();
                        // The state dialog does not open when the reply arrives. The reply only
                        // fills stateList, and the user taps spnState again to pick.
                        callStateWebService();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void callStateWebService() {

        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();
            String param = "";
            try {
                int userId = (int) SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID);
                // The request data is a path, not JSON: countryId 1 and user id 25 give
                // "GetStates_Visibility/1/25/". If reading the user id throws, param stays "" and
                // the request is sent with that value.
                param = "GetStates_Visibility/" + countryId + "/" + userId + "/";
                LogMgr.i("Param state : " + param);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetStates_Visibility");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", param);

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.STATE);
            // The reply arrives asynchronously in getResponseData with methodType "STATE".
            bt.execute(bundle);

        } else {

            Utility.showCustomDialog(this, 1,
                    "Error", "Internet Connection error!!!", true, null);
        }

    }

    /**
     * Sends Flag "0" with an empty OTPNumber to ask the server for a new code. It records the
     * number used so validateFormValues can insist the field has not changed since. The reply is
     * handled under SEND_OTP, and any exception is only logged.
     */
    private void callSendOTPWebService() {
        try {
            if (Utility.isInternetConnected(this)) {

                Bundle bundle = new Bundle();

                JSONObject param = new JSONObject();
                try {
                    param.put("Flag", "0");
                    otp = "";
                    otpMobileNumber = etMobileNumber.getText().toString().trim();
                    param.put("MobileNo", otpMobileNumber);
                    param.put("OTPNumber", "");
                    LogMgr.i("Param login : " + param.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                bundle.putString("methodName", "GenerateAndVerifyOTPtoValidate");
                bundle.putString("message", "Please wait...");
                bundle.putString("requestdata", param.toString());

                //Start service call
                WebServiceCall bt = new WebServiceCall(this, bundle, this, Constant.WebServiceType.SEND_OTP);
                bt.execute(bundle);

            } else {
                Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
            }
        } catch (Exception e) {
            LogMgr.e("Error callSendOTPWebService: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission granted: load the data
                    callWebService();
                } else {

                    // permission denied: the screen cannot work without it
                    finish();
                }
                break;
            // A camera grant starts the capture at once. A denial does nothing, and the user can
            // tap the photo again.
            case CAPTURE_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageClick();
                }
                break;
            // A grant checks the permission again before registerGPS, which also starts the
            // country load. After a denial only a toast appears, and the countries are not loaded
            // from this path.
            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        registerGPS();
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * The request body is the JSON {"Flag":1}. The reply fills countryList under methodType
     * "COUNTRY".
     */
    private void callCountryWebService() {

        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            try {
                param.put("Flag", 1);
                LogMgr.i("Param county : " + param.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetGeoDetails");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", param.toString());

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.COUNTRY);
            bt.execute(bundle);

        } else {
            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }

    }

    /**
     * Every listener is this activity, so each tap reaches onClick(View) and is routed by view id.
     * empPhoto gets its listener in initViews.
     */
    private void setListeners() {
        spnCountry.setOnClickListener(this);
        spnState.setOnClickListener(this);
        spnDistrict.setOnClickListener(this);
        spnPCResult.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnOTP.setOnClickListener(this);
        spnTehsil.setOnClickListener(this);
        spnTown.setOnClickListener(this);
    }

    /**
     * setFilters replaces a view's whole filter array, so on these fields the filters set here
     * take the place of any filters set up before. The name, contact and address fields get the
     * character filter; the two potential fields get DecimalDigitsInputFilter(7, 2).
     */
    private void initViews() {
        spnCountry = findViewById(R.id.spnCountry);
        spnState = findViewById(R.id.spnState);
        spnDistrict = findViewById(R.id.spnDistrict);
        spnPCResult = findViewById(R.id.spnPCResult);
        btnRegister = findViewById(R.id.btnRegister);
        btnBack = findViewById(R.id.btnBack);
        btnOTP = findViewById(R.id.btnOTP);
        etVerifyOTP = findViewById(R.id.etVerifyOTP);
        spnTehsil = findViewById(R.id.spnTehsil);
        spnTown = findViewById(R.id.spnTown);

        etRTName = findViewById(R.id.etRTName);
        etRTName.setFilters(new InputFilter[]{filter});

        etContactName = findViewById(R.id.etContactName);
        etContactName.setFilters(new InputFilter[]{filter});

        etEmailId = findViewById(R.id.etEmailId);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etaddress = findViewById(R.id.etaddress);
        etPincode = findViewById(R.id.et_pincode);
        etRTotalPotential = findViewById(R.id.etRTotalPotential);
        etRTotalPotential.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        etRMMXPotential = findViewById(R.id.etRMMXPotential);
        etRMMXPotential.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        empPhoto = findViewById(R.id.empPhoto);
        empPhoto.setOnClickListener(this);
        etaddress.setFilters(new InputFilter[]{filter});
        etpan = findViewById(R.id.etpan);
        etGstNumber = findViewById(R.id.etGstNumber);
        // These lists start empty so the size checks in onClick work before any reply arrives.
        // tehsilList and townList stay null until their first reply, so a tap on spnTehsil or
        // spnTown before then shows the matching "select again" message.
        sdAndRdsList = new ArrayList<>();
        featurePhoneSDList = new ArrayList<>();
        tabletSDList = new ArrayList<>();
        countryList = new ArrayList<>();
        stateList = new ArrayList<>();
        districtList = new ArrayList<>();
        mdList = new ArrayList<>();

    }

    /**
     * Save sends the registration, and Cancel only closes the dialog, so the form stays as filled.
     */
    private void showRegistrtionAlert() {
        android.content.DialogInterface.OnClickListener activateListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callRegistrationService();
            }
        };
        android.content.DialogInterface.OnClickListener cancelListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        Utility.showAlert(this, R.string.app_name, -1, getString(R.string.registration_msg), false, R.string.save,
                activateListener, R.string.cancl, cancelListener);
    }

    /**
     * Works like setCountrySpinner one level down. The pick resets district, tehsil and town to
     * their placeholders and fetches districts.
     */
    private void setStateSpinner() {
        final String[] state = new String[stateList.size()];
        for (int i = 0; i < stateList.size(); i++) {
            state[i] = stateList.get(i).getName();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, state);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.state)
                .setSingleChoiceItems(adapter, mStatePos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mStatePos = which;
                        spnState.setText(state[which]);
                        stateId = stateList.get(which).getGeoID();
                        spnDistrict.setText(getString(R.string.district));
                        spnTehsil.setText(getString(R.string.tehsil));
                        spnTown.setText(getString(R.string.town));
                        resetFieldsValue();
                        dialog.dismiss();
                        callDistrictWebService();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The request data is the path "GetDistrict/<stateId>/"; for example, stateId 7 gives
     * "GetDistrict/7/". The reply arrives under methodType "DISTRICT".
     */
    private void callDistrictWebService() {

        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            String paramGson = "";
            try {
                param.put("Flag", 3);
                param.put("GeoID", stateId);
                paramGson = "GetDistrict/" + stateId + "/";
                LogMgr.i("Param county : " + paramGson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetDistrict");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", paramGson);

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.DISTRICT);
            bt.execute(bundle);

        } else {

            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    /**
     * A district pick resets tehsil and town and fetches the tehsils for districtID.
     */
    private void setDistrictSpinner() {
        final String[] district = new String[districtList.size()];
        for (int i = 0; i < districtList.size(); i++) {
            district[i] = districtList.get(i).getName();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, district);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.district)
                .setSingleChoiceItems(adapter, mCityPos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mCityPos = which;
                        spnDistrict.setText(district[which]);
                        districtID = districtList.get(which).getGeoID();
                        spnTehsil.setText(getString(R.string.tehsil));
                        spnTown.setText(getString(R.string.town));
                        resetFieldsValue();
                        dialog.dismiss();
                        callTehsilWebService();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each geo button first checks that the level above is chosen, by comparing that button's
        // text with its placeholder. It then fetches the list when it is empty, or shows the
        // dialog when it is filled.
        switch (v.getId()) {
            case R.id.spnCountry:
                if (countryList != null) {
                    if (countryList.size() == 0) {
                        callCountryWebService();
                    } else {
                        setCountrySpinner();
                    }

                }
                break;

            case R.id.spnState:
                if (!spnCountry.getText().toString().trim().equalsIgnoreCase(getString(R.string.country))) {
                    if (stateList != null) {
                        if (stateList.size() == 0) {
                            callStateWebService();
                        } else {
                            setStateSpinner();
                        }
                    } else {

                        Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_country_again), false, null);

                    }
                } else {
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_country_first), false, null);
                }
                break;

            case R.id.spnDistrict:
                if (!spnState.getText().toString().trim().equalsIgnoreCase(getString(R.string.state))) {
                    if (districtList != null) {
                        if (districtList.size() == 0) {
                            callDistrictWebService();
                        } else {
                            setDistrictSpinner();
                        }
                    } else {

                        Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_state_again), false, null);
                    }
                } else {
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_state_first), false, null);
                }
                break;


            case R.id.btnBack:
                finish();
                break;

            case R.id.btnRegister:
                getFormValues();
                break;

            // Needs a chosen town. Unlike the geo levels, the reply to this fetch opens the SD/RDS
            // dialog straight away.
            case R.id.spnPCResult:
                if (!spnTown.getText().toString().trim().equalsIgnoreCase(getString(R.string.town))) {
                    if (sdAndRdsList.size() == 0) {
                        callPCListWebService(getString(R.string.general),
                                Constant.WebServiceType.PC_LIST);
                    } else {
                        setSdANDRdsSpinner();
                    }
                } else {
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_town_first), false, null);
                }
                break;

            // Runs the same checks as validateFormValues: not blank and exactly 10 characters
            // long. Only the length is checked here.
            case R.id.btnOTP:
                String mobileNumber = etMobileNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(mobileNumber)) {
                    if (mobileNumber.length() == 10) {
                        callSendOTPWebService();
                    } else {
                        validationMessage = getResources().getString(R.string.please_enter_valid_mobile_number);
                        Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), validationMessage, false, null);
                    }
                } else {
                    validationMessage = getResources().getString(R.string.mobile_number_can_not_blank);
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), validationMessage, false, null);
                }
                break;

            case R.id.spnTehsil:
                if (!spnDistrict.getText().toString().trim().equalsIgnoreCase(getString(R.string.district))) {
                    if (tehsilList != null) {
                        if (tehsilList.size() == 0) {
                            callTehsilWebService();
                        } else {
                            setTehsilSpinner();
                        }
                    } else {

                        Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_district_again), false, null);

                    }
                } else {
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_district_first), false, null);
                }
                break;

            case R.id.spnTown:
                if (!spnTehsil.getText().toString().trim().equalsIgnoreCase(getString(R.string.tehsil))) {
                    if (townList != null) {
                        if (townList.size() == 0) {
                            callTownWebService();
                        } else {
                            setTownSpinner();
                        }
                    } else {

                        Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_teshil_again), false, null);

                    }
                } else {
                    Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), getString(R.string.select_tehsil_first), false, null);
                }
                break;

            // A photo needs location turned on. The listeners are registered again first, so the
            // coordinates can update even after onLocationChange has unregistered them. Camera
            // permission is then requested or, if already granted, the camera starts.
            case R.id.empPhoto:
                gpsTracker = GPSTracker.getInstance(this);
                if (gpsTracker.isLocationServiceEnable()) {
                    gpsTracker.registerLocationListner();
                    gpsTracker.registerLocationListnerFromNetwork();
                    if (ContextCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RegistrationActivity.this, new String[]{Manifest.permission.CAMERA}, CAPTURE_PICTURE);
                    } else {
                        ImageClick();
                    }
                } else {
                    openAlertMessageNoGpsForCapture();
                }
                break;
        }
    }

    private void callTSMWebService() {
        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            try {
                param.put("userId", SharedPreference.getInstance().getIntSavedData(mContext, Constant.UserID));
                param.put("TehsilId", tehsilID);
                LogMgr.i("Param county : " + param.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetSalesForceData");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", param.toString());

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.TSM);
            bt.execute(bundle);

        } else {

            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    /**
     * Writes to one fixed file on external storage, so each capture overwrites the last. The URI
     * from Utility.getImagePath goes in EXTRA_OUTPUT, which makes the camera save the full image
     * there, and onActivityResult reads it back under CAPTURE_PICTURE.
     */
    private void ImageClick() {

        imagePath = new File(Environment.getExternalStorageDirectory() + "/storeImage.jpg");
        Uri outputFileUri = Utility.getImagePath(this, imagePath);

        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, CAPTURE_PICTURE);

    }

    /**
     * The request data is the path "GetTown/<tehsilID>/". The reply fills townList under
     * methodType "TOWN".
     */
    private void callTownWebService() {

        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            String paramGson = "";
            try {
                param.put("Flag", 3);
                param.put("GeoID", stateId);
                paramGson = "GetTown/" + tehsilID + "/";
                LogMgr.i("Param county : " + paramGson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetTown");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", paramGson);

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.TOWN);
            bt.execute(bundle);

        } else {

            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    /**
     * Town is the last geo level, so a pick fetches nothing more. It only clears the SD/RDS
     * choice, which depends on the area.
     */
    private void setTownSpinner() {
        final String[] town = new String[townList.size()];
        for (int i = 0; i < townList.size(); i++) {
            town[i] = townList.get(i).getName();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, town);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.town)
                .setSingleChoiceItems(adapter, mTownPos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mTownPos = which;
                        spnTown.setText(town[which]);
                        townID = townList.get(which).getGeoID();
                        resetFieldsValue();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The request data is the path "GetTehsil/<districtID>/". The reply fills tehsilList under
     * methodType "TEHSIL".
     */
    private void callTehsilWebService() {

        if (Utility.isInternetConnected(this)) {

            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            String paramGson = "";
            try {
                param.put("Flag", 3);
                param.put("GeoID", stateId);
                paramGson = "GetTehsil/" + districtID + "/";
                LogMgr.i("Param county : " + paramGson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetTehsil");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", paramGson);

            //Start service call
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.TEHSIL);
            bt.execute(bundle);

        } else {

            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }

    }

    /**
     * A tehsil pick resets the town to its placeholder and fetches the towns for the new tehsilID.
     */
    private void setTehsilSpinner() {
        final String[] tehsil = new String[tehsilList.size()];
        for (int i = 0; i < tehsilList.size(); i++) {
            tehsil[i] = tehsilList.get(i).getName();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tehsil);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.tehsil)
                .setSingleChoiceItems(adapter, mTehsilPos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mTehsilPos = which;
                        spnTehsil.setText(tehsil[which]);
                        tehsilID = tehsilList.get(which).getGeoID();
                        spnTown.setText(getString(R.string.town));
                        resetFieldsValue();
                        dialog.dismiss();
                        callTownWebService();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On a failed check it shows validationMessage. When every check passes it asks for
     * confirmation before anything is sent.
     */
    private void getFormValues() {
        if (!validateFormValues()) {
            Utility.showCustomDialog(mContext, 0, "" + getString(R.string.error), validationMessage, false, null);

        } else {
            showRegistrtionAlert();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, setting validationMessage
     * and, for most fields, shaking and focusing the field. It returns true only after the OTP
     * matches, and only then fills the photo, user, cell and coordinate fields of the request.
     */
    private boolean validateFormValues() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        validationMessage = "";

        // Fails only when both sources are missing. For example, an empty latitude with mncMcc
        // "712", lac 5 and cid 9 still passes.
        if (isLatLongIsEmpty() && isSimLocationIsEmpty()) {
            validationMessage = getResources().getString(R.string.location_or_network);

            return false;
        }

        String rtName = etRTName.getText().toString().trim();
        if (!TextUtils.isEmpty(rtName)) {
            registrationRequestObject.setRetailerName(rtName);
        } else {
            validationMessage = getResources().getString(R.string.please_enter_name);
            etRTName.startAnimation(shake);
            etRTName.requestFocus();

            return false;
        }
        String contactName = etContactName.getText().toString().trim();
        if (!TextUtils.isEmpty(contactName)) {
            registrationRequestObject.setPersonName(contactName);
        } else {
            validationMessage = getResources().getString(R.string.please_enter_contact_person_name);
            etContactName.startAnimation(shake);
            etContactName.requestFocus();

            return false;
        }
        String address = etaddress.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) {
            registrationRequestObject.setAddress(address);
        } else {
            validationMessage = getResources().getString(R.string.please_enter_address);
            etaddress.startAnimation(shake);
            etaddress.requestFocus();

            return false;
        }
        String pinCode = etPincode.getText().toString().trim();
        if (!TextUtils.isEmpty(pinCode)) {
            // Only the length is checked: exactly 6 characters.
            if (pinCode.length() == 6) {
                registrationRequestObject.setPincode(pinCode);
            } else {
                validationMessage = getResources().getString(R.string.err_valid__pinecode);
                etPincode.startAnimation(shake);
                etPincode.requestFocus();

                return false;
            }
        } else {
            validationMessage = getResources().getString(R.string.please_enter_pinecode);
            etPincode.startAnimation(shake);
            etPincode.requestFocus();

            return false;
        }
        String emailId = etEmailId.getText().toString().trim();
        if (!TextUtils.isEmpty(emailId)) {
            if(Utility.isValidEmail(emailId)) {
                registrationRequestObject.setEmailId(emailId);
            } else {
                validationMessage = getResources().getString(R.string.please_enter_valid_email);
                etEmailId.startAnimation(shake);
                etEmailId.requestFocus();

                return false;
            }
        } else {
            // A blank email sets the message but neither shakes nor focuses the field.
            validationMessage = getResources().getString(R.string.email_can_not_blank);

            return false;
        }

        String mobileNumber = etMobileNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.length() == 10) {
                registrationRequestObject.setContactNumber(mobileNumber);
            } else {
                validationMessage = getResources().getString(R.string.please_enter_valid_mobile_number);
                etMobileNumber.startAnimation(shake);
                etMobileNumber.requestFocus();

                return false;
            }
        } else {
            validationMessage = getResources().getString(R.string.mobile_number_can_not_blank);
            etMobileNumber.startAnimation(shake);
            etMobileNumber.requestFocus();

            return false;
        }


        // PAN and GST are handled in three cases: PAN only, GST only, or both. The only case
        // rejected outright is both fields blank.
        if (TextUtils.isEmpty(etpan.getText().toString().trim()) && TextUtils.isEmpty(etGstNumber.getText().toString().trim())) {
            validationMessage = getResources().getString(R.string.please_enter_pan_or_gst);
            etpan.requestFocus();

            return false;
        }

        String panNo = etpan.getText().toString().trim();
        // PAN only: it must pass Utility.isValidePan and be exactly 10 characters long.
        if (!TextUtils.isEmpty(etpan.getText().toString().trim()) && TextUtils.isEmpty(etGstNumber.getText().toString().trim())) {
            if (Utility.isValidePan(panNo)) {
                if (panNo.length() == 10) {
                    registrationRequestObject.setPanNo(panNo);
                } else {
                    validationMessage = getResources().getString(R.string.please_enter_valid_pan);
                    etpan.startAnimation(shake);
                    etpan.requestFocus();

                    return false;
                }
            } else {
                validationMessage = getResources().getString(R.string.please_enter_valid_pan);
                etpan.startAnimation(shake);
                etpan.requestFocus();

                return false;
            }
        }

        String gstNumber = etGstNumber.getText().toString().trim();
        if (TextUtils.isEmpty(etpan.getText().toString().trim()) && !TextUtils.isEmpty(etGstNumber.getText().toString().trim())) {
            // GST only: the words applied and unregistered are accepted in any letter case and
            // stored as typed, so "Applied" is sent as "Applied". Any other value must be exactly
            // 15 characters long.
            if (gstNumber.equalsIgnoreCase("applied") || gstNumber.equalsIgnoreCase("unregistered")) {
                registrationRequestObject.setTinNo(gstNumber);
            } else {
                if (gstNumber.length() == 15) {
                    registrationRequestObject.setTinNo(gstNumber);
                } else {
                    validationMessage = getResources().getString(R.string.please_enter_valid_gst);
                    etGstNumber.startAnimation(shake);
                    etGstNumber.requestFocus();

                    return false;
                }
            }
        }

        // With both fields filled, the PAN and then the GST value go through the same checks as in
        // the single-field cases.
        if (!TextUtils.isEmpty(etpan.getText().toString().trim()) && !TextUtils.isEmpty(etGstNumber.getText().toString().trim())) {
            if (Utility.isValidePan(etpan.getText().toString().trim())) {
                if (etpan.getText().toString().trim().length() == 10) {
                    registrationRequestObject.setPanNo(etpan.getText().toString().trim());
                } else {
                    validationMessage = getResources().getString(R.string.please_enter_valid_pan);
                    etpan.startAnimation(shake);
                    etpan.requestFocus();

                    return false;
                }
            } else {
                validationMessage = getResources().getString(R.string.please_enter_valid_pan);
                etpan.startAnimation(shake);
                etpan.requestFocus();

                return false;
            }
            String gst = etGstNumber.getText().toString().trim();
            if (gst.equalsIgnoreCase("applied") || gst.equalsIgnoreCase("unregistered")) {
                registrationRequestObject.setTinNo(gst);
            } else {
                if (gst.length() == 15) {
                    registrationRequestObject.setTinNo(gst);
                } else {
                    validationMessage = getResources().getString(R.string.please_enter_valid_gst);
                    etGstNumber.startAnimation(shake);
                    etGstNumber.requestFocus();

                    return false;
                }
            }

        }


        String retailerTotalPotential = etRTotalPotential.getText().toString().trim();
        if (!TextUtils.isEmpty(retailerTotalPotential)) {
            // The text is parsed with Double.parseDouble into the request as a number.
            registrationRequestObject.setRetailerTotalPotential(Double.parseDouble(retailerTotalPotential));
        } else {
            validationMessage = getResources().getString(R.string.total_potential_can_not_blank);
            etRTotalPotential.startAnimation(shake);
            etRTotalPotential.requestFocus();

            return false;
        }
        String rMMXPotential = etRMMXPotential.getText().toString().trim();
        if (!TextUtils.isEmpty(rMMXPotential)) {
            registrationRequestObject.setRetailerMMXPotential(Double.parseDouble(rMMXPotential));
        } else {
            validationMessage = getResources().getString(R.string.mmx_potential_can_not_blank);
            etRMMXPotential.startAnimation(shake);
            etRMMXPotential.requestFocus();

            return false;
        }

        // Each geo level is checked by comparing its button text with its placeholder. The id
        // stored with it is the one saved when that level was last picked.
        if (!spnCountry.getText().toString().trim().equalsIgnoreCase(getString(R.string.country))) {
            registrationRequestObject.setCountryId(countryId);
        } else {
            validationMessage = getResources().getString(R.string.please_select_country);

            return false;
        }
        if (!spnState.getText().toString().trim().equalsIgnoreCase(getString(R.string.state))) {
            registrationRequestObject.setStateId(stateId);
        } else {
            validationMessage = getResources().getString(R.string.please_select_state);

            return false;
        }

        if (!spnDistrict.getText().toString().trim().equalsIgnoreCase(getString(R.string.district))) {
            registrationRequestObject.setDistrictId(districtID);
        } else {
            validationMessage = getResources().getString(R.string.please_select_district);

            return false;
        }

        if (!spnTehsil.getText().toString().trim().equalsIgnoreCase(getString(R.string.tehsil))) {
            registrationRequestObject.setTehsilId(tehsilID);
        } else {
            validationMessage = getResources().getString(R.string.please_select_tehsil);
            return false;
        }

        if (!spnTown.getText().toString().trim().equalsIgnoreCase(getString(R.string.town))) {
            registrationRequestObject.setTownId(townID);
        } else {
            validationMessage = getResources().getString(R.string.please_select_town);
            return false;
        }

        // Picking the not_available entry changes this text but adds no mapping, so the
        // finalsdAndRdsList check below then fails with the category message.
        if (!spnPCResult.getText().toString().trim().equalsIgnoreCase(getString(R.string.sd_rs))) {

        } else {
            validationMessage = getResources().getString(R.string.please_select_sd_rds_catagory);
            return false;
        }

        if (finalsdAndRdsList.size() != 0) {

        } else {
            validationMessage = getResources().getString(R.string.please_category_and_sd_catagory);
            return false;
        }

        // A code must have been received for the number now in the field. If the number is edited
        // after sending, mobileNumber no longer equals otpMobileNumber and the user must send
        // again.
        if (TextUtils.isEmpty(otp) || !mobileNumber.equals(otpMobileNumber)) {
            validationMessage = getResources().getString(R.string.please_click_send_otp);
            btnOTP.startAnimation(shake);
            return false;
        }

        String etOTP = etVerifyOTP.getText().toString().trim();
        if (!TextUtils.isEmpty(etOTP)) {
            // The code is compared on the device, ignoring letter case, against the value stored
            // from the SEND_OTP reply.
            if (otp.equalsIgnoreCase(etOTP)) {
                if (userPhoto != null)
                {
                    // Only a captured photo is encoded with Utility.ConvertBitmapToString. Without
                    // one, the store photo field is left as it was.
                    registrationRequestObject.setStorePhoto(Utility.ConvertBitmapToString(userPhoto));
                }
                registrationRequestObject.setUserType(userType);
                registrationRequestObject.setMncMcc(mncMcc);
                registrationRequestObject.setLacID(lac);
                registrationRequestObject.setCellID(cid);
                registrationRequestObject.setUserid(
                        (int) SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
                registrationRequestObject.setStoreid(0);
                registrationRequestObject.setLatitude(latitude);
                registrationRequestObject.setLongitude(longitude);

                return true;
            } else {
                validationMessage = getResources().getString(R.string.please_enter_valid_otp);
                etVerifyOTP.startAnimation(shake);
                etVerifyOTP.requestFocus();

                return false;
            }
        } else {
            validationMessage = getResources().getString(R.string.enter_otp_can_not_blank);
            return false;
        }
    }

    /**
     * True when either coordinate is still empty, meaning onLocationChange has not yet received a
     * fix.
     */
    private boolean isLatLongIsEmpty() {
        return TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude);
    }

    /**
     * True when any of the three cell values is missing, with a zero lac or cid counting as
     * missing.
     */
    private boolean isSimLocationIsEmpty() {
        return TextUtils.isEmpty(mncMcc) || lac == 0 || cid == 0;
    }

    /**
     * Puts spnPCResult back to its placeholder and empties the SD lists, so the next tap fetches
     * entries for the current area.
     */
    private void resetFieldsValue() {
        spnPCResult.setText(getString(R.string.sd_rs));
        sdAndRdsList.clear();
        featurePhoneSDList.clear();
        tabletSDList.clear();
    }

    /**
     * GeoID carries tehsilID, and isRMT is always sent as 1. webServiceType comes from the caller
     * so the reply's methodType matches a case in getResponseData; the onClick caller passes
     * PC_LIST.
     */
    private void callPCListWebService(String currentProductCategory,
                                      Constant.WebServiceType webServiceType) {
        if (Utility.isInternetConnected(this)) {
            Bundle bundle = new Bundle();

            JSONObject param = new JSONObject();
            try {
                param.put("GeoID", tehsilID);
                param.put("ProductCategory", currentProductCategory);
                param.put("iUserID", SharedPreference.getInstance().getIntSavedData(mContext,
                        Constant.UserID));
                param.put("isRMT", 1);

                LogMgr.i("Param county : " + param.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", "GetSDAndRDSOnProductCategoryAndGeoBasis_New");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", param.toString());
            WebServiceCall webServiceCall = new WebServiceCall(mContext, bundle, this,
                    webServiceType);
            webServiceCall.execute(bundle);
        } else {
            Utility.showCustomDialog(this, 1,
                    "Error", "Internet Connection error!!!", true, null);
        }
    }

    /**
     * The mapping list is attached just before the whole request object is serialised with Gson.
     * The reply is handled under methodType "REGISTER".
     */
    private void callRegistrationService() {
        if (Utility.isInternetConnected(this)) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            registrationRequestObject.setRetailerParentMapping(finalsdAndRdsList);
            String param = gson.toJson(registrationRequestObject);
            LogMgr.i("Param getState : " + param.toString());
            bundle.putString("methodName", "RegisterRetailerNewGeo_Visibility");
            bundle.putString("message", "Getting data...");
            bundle.putString("requestdata", param);
            WebServiceCall bt = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.REGISTER);
            bt.execute(bundle);
        } else {
            Utility.showCustomDialog(this, 1, "Error", "Internet Connection error!!!", true, null);
        }
    }

    /**
     * Every WebServiceCall started here reports back through this method. methodType names which
     * request the reply belongs to, and responsedata holds the raw body.
     */
    @Override
    public void getResponseData(Bundle bundle) {
        String errorMsg;
        String methodType = bundle.getString("methodType");
        String result = bundle.getString("responsedata");
        // A blank body or the literal text null is reported as an error before any parsing, so the
        // parsers never receive either.
        if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("null")) {
            Utility.showCustomDialog(mContext, 0,
                    "" + getString(R.string.error), getString(R.string.some_error_occured),
                    false, null);
        } else {
            switch (methodType) {
                case "COUNTRY":
                    try {
                        // A parse failure here closes the screen when the user taps OK, because no
                        // lower level can be reached without a country.
                        countryList = parseData(result);
                    } catch (Exception e) {
                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        finish();
                                    }
                                });
                    }
                    break;

                case "STATE":
                    try {
                        // On a parse failure the earlier stateList stays in place and only an
                        // error is shown. The district, tehsil and town cases below behave the
                        // same way.
                        stateList = parseData(result);

                    } catch (Exception e) {

                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }


                    break;


                case "DISTRICT":
                    try {
                        districtList = parseData(result);

                    } catch (Exception e) {

                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }

                    break;

                case "TEHSIL":
                    try {
                        tehsilList = parseData(result);

                    } catch (Exception e) {

                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }

                    break;

                case "TOWN":
                    try {
                        townList = parseData(result);

                    } catch (Exception e) {

                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }

                    break;

                case "PC_LIST":
                    try {
                        LogMgr.e("Exception------->" + result);
                        // The parsed entries are shown at once in the SD/RDS dialog.
                        sdAndRdsList = parseSdAndRdsList(result);
                        setSdANDRdsSpinner();

                    } catch (Exception e) {
                        LogMgr.e("Exception------->" + e.getMessage());
                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }
                    break;

                case "GET_MD_NEW":
                    try {
                        mdList = parseSdAndRdsList(result);

                    } catch (Exception e) {

                        Utility.showCustomDialog(mContext, 0,
                                "" + getString(R.string.error), getString(R.string.some_error_occured),
                                false, null);
                    }


                    break;

                case "REGISTER":

                    try {
                        Gson gson = new Gson();
                        // A Flag of 0 is a failure, shown with the server message or a fixed
                        // fallback text. Any other Flag shows the server message as a success, and
                        // its OK closes the screen.
                        RegisterResponse registerResponse = gson.fromJson(result, RegisterResponse.class);
                        if (registerResponse != null) {
                            if (registerResponse.getFlag() == 0) {
                                errorMsg = registerResponse.getMessage() != null ? registerResponse.getMessage()
                                        : "Some error occured in registration,Please try again later.";
                                Utility.showCustomDialog(mContext, 0,
                                        getString(R.string.error), errorMsg, false, null);
                            } else {
                                Utility.showCustomDialog(mContext, 0,
                                        "Success", registerResponse.getMessage(), false, new IDialogClick() {
                                            @Override
                                            public void handleOkClick() {
                                                finish();
                                            }
                                        });
                            }
                        } else {
                            Utility.showCustomDialog(mContext, 0,
                                    getString(R.string.error), getString(R.string.some_error_occured), false, null);
                        }
                    } catch (Exception e) {
                        Utility.showCustomDialog(mContext, 0,
                                getString(R.string.error), getString(R.string.some_error_occured), false, null);
                    }
                    break;
                case "SEND_OTP":
                    try {
                        Gson gson = new Gson();
                        SendOTPResponse sendOTPResponse = gson.fromJson(result, SendOTPResponse.class);
                        if (sendOTPResponse != null) {
                            if (sendOTPResponse.getFlag() == 0) {
                                errorMsg = sendOTPResponse.getMessage() != null ? sendOTPResponse
                                        .getMessage() : "Some error occured in registration,Please try again later.";
                                Utility.showCustomDialog(mContext, 0,
                                        getString(R.string.error), errorMsg, false, null);
                            } else {
                                // The returned Result becomes the code that validateFormValues
                                // compares with the entered OTP. The OK handler is empty, so the
                                // dialog only closes.
                                otp = sendOTPResponse.getResult();
                                Utility.showCustomDialog(mContext, 0,
                                        "Success", sendOTPResponse.getMessage(), false, new IDialogClick() {
                                            @Override
                                            public void handleOkClick() {
                                            }
                                        });
                            }
                        } else {
                            Utility.showCustomDialog(mContext, 0,
                                    getString(R.string.error), getString(R.string.some_error_occured), false, null);
                        }
                    } catch (Exception e) {
                        Utility.showCustomDialog(mContext, 0,
                                getString(R.string.error), getString(R.string.some_error_occured), false, null);
                    }
                    break;
            }
        }
    }

    /**
     * Gson needs a TypeToken to read a generic List element type. The result is copied into an
     * ArrayList because Gson returns it as a List. Any parse error propagates to the caller's
     * catch in getResponseData.
     */
    private ArrayList<GeoModel> parseData(String response) {
        ArrayList<GeoModel> dataList = new ArrayList<>();

        Type listType = new TypeToken<List<GeoModel>>() {
        }.getType();

        dataList = new Gson().fromJson(response, listType);
        ArrayList<GeoModel> listModel = new ArrayList<>(dataList);

        return listModel;
    }

    private ArrayList<TSMHierarchyModel> parseTSM(String response) {
        ArrayList<TSMHierarchyModel> dataList = new ArrayList<>();

        Type listType = new TypeToken<List<TSMHierarchyModel>>() {
        }.getType();

        dataList = new Gson().fromJson(response, listType);
        ArrayList<TSMHierarchyModel> listModel = new ArrayList<>(dataList);

        return listModel;
    }

    /**
     * Works like parseData for SD/RDS entries; getResponseData uses it for the PC_LIST and
     * GET_MD_NEW replies.
     */
    private ArrayList<SdAndRdsModel> parseSdAndRdsList(String response) {
        ArrayList<SdAndRdsModel> dataList = new ArrayList<>();

        Type listType = new TypeToken<List<SdAndRdsModel>>() {
        }.getType();

        dataList = new Gson().fromJson(response, listType);
        ArrayList<SdAndRdsModel> listModel = new ArrayList<>(dataList);

        return listModel;
    }

    /**
     * Lists store codes in the same order as sdAndRdsList, so which indexes both. The dialog title
     * is a literal string, not a resource.
     */
    private void setSdANDRdsSpinner() {
        final String[] storeCode = new String[sdAndRdsList.size()];
        for (int i = 0; i < sdAndRdsList.size(); i++) {
            storeCode[i] = sdAndRdsList.get(i).getStoreCode();
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, storeCode);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("SD/RDS")
                .setSingleChoiceItems(adapter, msdPos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        msdPos = which;
                        spnPCResult.setText(storeCode[which]);
                        // Any earlier general-category mapping is removed before a new one is
                        // added. Picking A and then B therefore leaves only B, and picking
                        // not_available leaves none.
                        deleteifExist(1, getString(R.string.general));
                        if (!spnPCResult.getText().toString().equalsIgnoreCase(getString(R.string.not_available))) {
                            smartPhoneMD = null;
                            smartPhoneSD = new RetailerParentMappingModel();
                            smartPhoneSD.setIsSD(sdAndRdsList.get(which).getIsSD());
                            smartPhoneSD.setProductCategory(getString(R.string.general));
                            smartPhoneSD.setParentStoreID(sdAndRdsList.get(which).getStoreID());
                            smartPhoneSD.setParentStoreCode(sdAndRdsList.get(which).getStoreCode() + "");
                            finalsdAndRdsList.add(smartPhoneSD);
                        }
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * With type 1, every mapping in the given category is removed. With any other type, only the
     * entries in that category whose getIsSD() is 0 are removed; the call in setSdANDRdsSpinner
     * passes 1. Iterator.remove allows removal during the loop without a
     * ConcurrentModificationException.
     */
    private void deleteifExist(int type, String productCategory) {
        if (type == 1) {
            for (Iterator<RetailerParentMappingModel> iterator = finalsdAndRdsList.iterator(); iterator.hasNext(); ) {
                RetailerParentMappingModel value = iterator.next();
                if (value.getProductCategory().equalsIgnoreCase(productCategory)) {
                    iterator.remove();
                }
            }
        } else {
            for (Iterator<RetailerParentMappingModel> iterator = finalsdAndRdsList.iterator(); iterator.hasNext(); ) {
                RetailerParentMappingModel value = iterator.next();
                if (value.getProductCategory().equalsIgnoreCase(productCategory) && value.getIsSD() == 0) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onLocationChange(Location location) {
        // A null location is ignored. After a fix is stored, the tracker's listener is
        // unregistered, so later fixes do not overwrite it until a photo tap registers the
        // listeners again.
        if (location != null) {
            try {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                if (gpsTracker != null) {
                    gpsTracker.unRegisterLocationListner();
                }
            } catch (Exception e) {
                LogMgr.e("RegistrationActivity-->onLocationChange-->Exception-->" + e.getMessage());
            }
        }
    }

    /**
     * Back does not close the screen at once. It asks for confirmation, and only a yes finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        backcall();
    }

    private void backcall() {
        Utility.showConfirmationDialog(this, false, getResources().getString(R.string.error10),
                getResources().getString(R.string.error12), getResources().getString(R.string.yes),
                getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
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
}
