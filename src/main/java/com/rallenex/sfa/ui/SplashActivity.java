/*
 * A startup screen that removes a leftover image file, obtains runtime permissions and asks a web
 * service whether a newer app version exists before moving on to LoginActivity. On API levels
 * above 21 the five permissions are requested first, and the version check runs only after every
 * one is granted; on lower levels the check runs at once. WebServiceCall reports back through
 * getResponseData, which passes a download response to startInstallation and any other response to
 * serverResponse. serverResponse either continues to login or offers an update. Being offline,
 * denying a permission or cancelling the update closes the screen without reaching login.
 */
package com.rallenex.sfa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.ResponseDto;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity implements IGetWebserviceCallBack {
    /**
     * Tags the permission request so onRequestPermissionsResult can tell its result apart from
     * others.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 138;

    public SplashActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        // Deletes storeImage.jpg from the external storage root on each launch if it exists; the
        // outcome is only logged.
        File yourFile = new File(Environment.getExternalStorageDirectory() + "/storeImage.jpg");
        if (yourFile.exists()) {
            if (yourFile.delete()) {
                LogMgr.i("file Deleted ");
            } else {
                LogMgr.i("file not Deleted");
            }
        }


        // Runtime permissions are requested only above API 21; at 21 and below the version check
        // starts directly.
        if (Build.VERSION.SDK_INT > 21) {
            checkForAllPermission();
        } else {
            checkVersionCheck();
        }
    }


    /**
     * Collects every permission not yet granted into listPermissionsNeeded, and adds a label to
     * dialogMessage for each one that addPermission reports as false. A request goes out whenever
     * anything is missing, and its outcome arrives in onRequestPermissionsResult. If nothing is
     * missing, the version check starts directly.
     */
    private void checkForAllPermission() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> dialogMessage = new ArrayList<>();

        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            dialogMessage.add("GPS");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialogMessage.add("Write Storage");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            dialogMessage.add("Read Storage");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            dialogMessage.add("Read Phone state");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.CAMERA)) {
            dialogMessage.add("Camera");
        }
        if (listPermissionsNeeded.size() > 0) {
            if (dialogMessage.size() > 0) {
                ActivityCompat.requestPermissions(SplashActivity.this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(SplashActivity.this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
        } else
            checkVersionCheck();
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and the system advises against showing a rationale. A granted
     * permission, or a missing one for which a rationale should be shown, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }


    /**
     * The Cancel button has a null listener, so tapping it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Every permission starts as granted, so one left out of the result arrays does
                // not fail the check; the reported results then overwrite those defaults. Example:
                // if only CAMERA was requested and then denied, the map holds GRANTED for the
                // other four and DENIED for CAMERA, so the toast is shown and the activity
                // finishes.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for permissions
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Reached only when all five permissions are granted.
                    checkVersionCheck();

                } else {
                    Toast.makeText(SplashActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();

                    finish();
                }
            }
            break;
            default:
                // Request codes other than this activity's own are handed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogMgr.i("onPause " + "Text onPause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMgr.i("onResume " + "Text onResume");
    }

    /**
     * Sends versionCode, versionName and the app_name_for_version_check string joined by slashes.
     * For example, code 12 with name 1.4 gives "12/1.4/" followed by that string. The reply
     * arrives in getResponseData. When offline, a toast is shown and the activity closes without
     * going to login.
     */
    private void checkVersionCheck() {
        try {
            if (Utility.isInternetConnected(this)) {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String versionDetails = pInfo.versionCode + "/" + pInfo.versionName + "/" + getString(R.string.app_name_for_version_check);
                LogMgr.i("Result: " + versionDetails);
                Bundle paramQry = new Bundle();
                paramQry.putString("requestdata", versionDetails);
                paramQry.putString("methodName", "GetLatestVersionWithAppName");
                paramQry.putString("message", "Result...");
                WebServiceCall detailsTask = new WebServiceCall(SplashActivity.this, paramQry, SplashActivity.this, Constant.WebServiceType.TYPE_VERSION_CHECK);
                detailsTask.execute(paramQry);
            } else {
                Utility.showToast(this, "You are offline. Please connect to internet and restart the app to check update...");
                finish();
            }
        } catch (PackageManager.NameNotFoundException nme) {
            nme.printStackTrace();
        }
    }

    @Override
    public void getResponseData(Bundle result) {
        LogMgr.i("Result: " + result.toString());
        String strResponse = result.getString("responsedata");
        // The methodName key selects the handler: Authenticate_Misot responses are treated as a
        // local file path to install, and any other method's response is treated as the
        // version-check JSON.
        String methodName = result.getString("methodName");
        LogMgr.i("strResponse: " + strResponse);
        if (!TextUtils.isEmpty(strResponse)) {
            if (methodName.equalsIgnoreCase("Authenticate_Misot")) {
                startInstallation(strResponse);
            } else {
                serverResponse(strResponse);
            }
        } else {
            // An empty or missing response does not block the user; the app continues to login.
            Utility.showToast(this, "response is null");
            moveToNext();
            finish();
        }
    }

    /**
     * Wraps the string in a file Uri and opens the package installer on it in a new task, then
     * closes the splash screen.
     */
    private void startInstallation(String outPutFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(outPutFileName)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();

    }

    /**
     * A message of "Failure", matched ignoring case, means an update exists, and the update prompt
     * appears only when result is non-empty. Any other message, a null object or message, empty
     * input, or an exception while parsing all lead to LoginActivity.
     */
    private void serverResponse(String pResponse) {
        LogMgr.i("Result: " + pResponse);
        try {
            if (!TextUtils.isEmpty(pResponse)) {
                ResponseDto responseDto = new Gson().fromJson(pResponse, ResponseDto.class);
                if (responseDto != null && responseDto.getMessage() != null) {
                    if ("Failure".equalsIgnoreCase(responseDto.getMessage())) {
                        // while version update available
                        if (!TextUtils.isEmpty(
                                responseDto.getResult())) {
                            showAlert(responseDto.getResult());
                        } else {
                            Utility.showToast(this, "app path not found");
                            moveToNext();
                            finish();
                        }
                    } else {
                        // Login continue
                        moveToNext();
                        finish();
                    }
                } else {
                    // Response Object Null
                    Utility.showToast(this, "Response error. Unable to check update");
                    moveToNext();
                    finish();
                }
            } else {
                // No response
                Utility.showToast(this, "No reponse from server. Unable to check update");
                moveToNext();
                finish();
            }
        } catch (Exception e) {
            LogMgr.e("Error in serverResponse: " + e.getMessage());
            moveToNext();
            finish();
        }
    }

    /**
     * Starts the login screen and finishes the splash screen so that Back does not return to it.
     */
    private void moveToNext() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void showAlert(String response) {

        // Update dismisses the prompt and opens the store listing; Cancel dismisses it and closes
        // the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                updateApplication();

            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        };
        Utility.showAlert(this, R.string.app_name, -1, getString(R.string.update_available), false, R.string.update, listener, R.string.cancel, cancelListener);
    }

    /**
     * Sends the string as request data under methodName Authenticate_Misot, the name that
     * getResponseData routes to startInstallation.
     */
    private void startApkDownload(String response) {
        LogMgr.i("Result: " + response);
        Bundle paramQry = new Bundle();
        paramQry.putString("requestdata", response);
        paramQry.putString("methodName", "Authenticate_Misot");
        paramQry.putString("message", "Result...");
        WebServiceCall detailsTask = new WebServiceCall(this, paramQry, this, Constant.WebServiceType.TYPE_DOWNLOAD_APP);
        detailsTask.execute(paramQry);
    }

    private void updateApplication() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the market: scheme first, which only an installed store app can handle. If no
            // activity resolves it, the ActivityNotFoundException falls back to the web listing
            // URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
