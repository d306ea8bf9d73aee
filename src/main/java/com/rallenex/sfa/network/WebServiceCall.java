/*
 * Runs one web request on a background thread while a spinner dialog is shown, then hands the raw
 * response string to the caller's IGetWebserviceCallBack. The constructor reads the method name
 * and either the request payload or, for validation calls, an IMEI from the Bundle. doInBackground
 * picks the request through getServerReponse by WebServiceType; for the retailer type it also
 * replaces the local Retailers table with the parsed list. onPostExecute packs name, type and
 * response into a new Bundle for the callback, or shows an error dialog when the response is
 * empty. The APK download type returns a local file path instead of a server body.
 */
package com.rallenex.sfa.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.RetailerResponse;
import com.rallenex.sfa.utils.AppLogger;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CustomProgresDialog;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class Used for Call all Webservices
 */
public class WebServiceCall extends AsyncTask<Bundle, String, String> implements IDialogClick {

    private final String TAG = "WebServiceCall";
    /**
     * Returned in the result Bundle, and for bank, account type and default calls also used as the
     * URL or URL suffix.
     */
    private String methodName;
    private IGetWebserviceCallBack callBack;
    private Context context;
    /**
     * Reset to empty in doInBackground; when still empty in onPostExecute, the default "No
     * response from server." text is shown.
     */
    private String errorMessage;
    private Constant.WebServiceType methodType;
    /**
     * POST body for the POST calls, but a path suffix or full URL for the GET calls and the file
     * URL for the APK download; stays null for TYPE_VALIDATE.
     */
    private String strRequestJson;
    /**
     * Only set for TYPE_VALIDATE, where strRequestJson is left null instead.
     */
    private String imei;
    /**
     * Set to null once dismissed so later isShowing checks skip it.
     */
    private CustomProgresDialog pd;


    /**
     * The Bundle must carry "methodName"; the second key read depends on methodType.
     */
    public WebServiceCall(Context context,Bundle bundle, IGetWebserviceCallBack callBack, Constant.WebServiceType methodType) {
        AppLogger.i(TAG, "Constructor called -== ");
        this.callBack = callBack;
        this.context = context;
        this.methodName = bundle.getString("methodName");
        this.methodType = methodType;
        if (methodType != Constant.WebServiceType.TYPE_VALIDATE)
            strRequestJson = bundle.getString("requestdata");
        else
            imei = bundle.getString("ImeiNumber");
        // Built here on the calling thread and shown later in onPreExecute.
        pd = new CustomProgresDialog(context, R.drawable.spinner);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A failure to show the dialog is only logged, so the request still runs.
            pd.show();
        } catch (Exception e) {
            LogMgr.e(TAG + "-->onPreExecute-->" + "Exception " + e.getMessage());
        }
    }

    @Override
    protected String doInBackground(Bundle... params) {
        // Starts empty, so an exception thrown before the fetch returns "" and onPostExecute takes
        // the error path, except for the version check.
        String Res = "";
        errorMessage = "";
        try {
            Res = getServerReponse(methodType);
            switch (methodType) {
                case GET_RETAILER_INFO_AND_GEO_DETAILS:
                    // Gson returns null for an empty body, which leaves the table untouched;
                    // malformed JSON throws and lands in the catch below.
                    RetailerResponse listResponse = new Gson().fromJson(Res,RetailerResponse.class);
                    if(listResponse!=null){
                        LogMgr.i("Retailer Size--> "+ listResponse.getResult().size() );
                        SqlHelper sqlHelper = new SqlHelper(context);
                        // All rows are deleted first so the table holds only the latest server
                        // list instead of adding to old rows.
                        sqlHelper.SqlInsertQry("delete from Retailers");
                        sqlHelper.insertRetailerListsIntoDB(listResponse.getResult());
                    }
                    break;
            }


        } catch (Exception e) {
            // The exception is swallowed and Res keeps any body already fetched, so a parse or
            // database failure after a good fetch still delivers that body to the callback.
            AppLogger.e(TAG, "doInBackground Exception: " + e);

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }
        return Res;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        AppLogger.i(TAG, "onPostExecute called == ");
        Bundle bundle = new Bundle();
        bundle.putString("methodName", methodName);
        // The enum is turned into its name by string concatenation, e.g. "TYPE_LOGIN".
        bundle.putString("methodType", methodType + "");
        bundle.putString("responsedata", result);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        // SplashActivity goes on to login when the version check gets no reply
        if ((result != null && result.trim().length() > 0) || methodType == Constant.WebServiceType.TYPE_VERSION_CHECK) {
            // Whitespace-only responses count as empty; for TYPE_VERSION_CHECK even a null or
            // empty result reaches the callback under "responsedata".
            callBack.getResponseData(bundle);
        } else {
            if (TextUtils.isEmpty(errorMessage))
                errorMessage = "No response from server.";
            Utility.showCustomDialog(context, 1, "Error!", errorMessage, true, this);
        }

    }


    // Dispatch the request according to the web service type
    private String getServerReponse(Constant.WebServiceType type) {
        switch (type) {
            case GET_RETAILER_INFO_AND_GEO_DETAILS: {
                return getRetailerList();
            }
            case TYPE_VERSION_CHECK:
                return getVersionCheck();
            case TYPE_DOWNLOAD_APP:
                return getDownloadApk();

            // The four geo levels share one GET; strRequestJson supplies the rest of the path
            // after the service base URL.
            case STATE:
                return getGeoDetails();
            case DISTRICT:
                return getGeoDetails();
            case TEHSIL:
                return getGeoDetails();
            case TOWN:
                return getGeoDetails();

            // Bank and account type lookups both GET the URL held in methodName.
            case GET_BANK_MASTER_DETAIL:
                return getBankDetails();
            case TYPE_LOGIN:
                return getLogin();
            case RETAILER_DETAILS:
                // Same endpoint as getRetailerList, but the Retailers table is not refreshed
                // because doInBackground only does that for GET_RETAILER_INFO_AND_GEO_DETAILS.
                return NetworkConnection.httpPost("https://api.fieldsales.example/AJAX/service.svc/GetRetailerInfoAndGeoDetails", strRequestJson);
            case GET_ACCOUNT_TYPE_MASTER_DETAIL:
                return getBankDetails();
            case TYPE_CHANGE_PASSWORD:
                return changedPassword();
            // Any other type POSTs strRequestJson to the service base URL plus methodName.
            default:
                return getDefaultCall();
        }
    }

    /**
     * Listener for the error dialog shown in onPostExecute; pressing OK only closes the dialog.
     */
    @Override
    public void handleOkClick() {

    }

    private String changedPassword() {
        // strRequestJson is used here as the full GET URL, not as a body.
        return NetworkConnection.httpGet(strRequestJson);
    }

    //Get bank business information details
    private String getBankDetails() {
        return NetworkConnection.httpGet(methodName);
    }

    //Get login user information with valid details
    private String getLogin() {
        return NetworkConnection.httpPost("https://api.fieldsales.example/AJAX/service.svc/AuthenticateMRMandMCM_Visibility", strRequestJson);
    }

    //Get retailer data
    private String getRetailerList() {
        return NetworkConnection.httpPost("https://api.fieldsales.example/AJAX/service.svc/GetRetailerInfoAndGeoDetails", strRequestJson);
    }


    // Download the apk and return its local path.
    private String getDownloadApk() {
        // Returns the saved file path, or null on failure, which sends onPostExecute to the error
        // dialog.
        return downloadApkFromServer(strRequestJson);
    }

    // Get geo details (state, district, tehsil, town).
    private String getGeoDetails() {
        return NetworkConnection.httpGet("https://api.fieldsales.example/AJAX/service.svc/" + strRequestJson);
    }

    // Check version updated or not ....
    private String getVersionCheck() {
        return NetworkConnection.httpGet("https://api.fieldsales.example/AJAX/service.svc/GetLatestVersionWithAppName/" + strRequestJson);
    }

    public String downloadApkFromServer(String apkurl) {
        String PATH = null;
        InputStream input = null;
        OutputStream output = null;
        try {

            // This first connection only supplies the content length; url.openStream() below opens
            // a second connection for the data.
            URL url = new URL(apkurl);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "MRM_app_data");
            // mkdir returns false when the folder already exists; the result is not checked, so an
            // existing folder is reused.
            folder.mkdir();
            // Each download overwrites the same latest.apk.
            File apk_file = new File(folder.getPath(), "latest.apk");
            PATH = apk_file.getPath();
            output = new FileOutputStream(PATH);

            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress("Downloading .." + (int) ((total * 100) / lenghtOfFile));

                output.write(data, 0, count);
            }

            // Flushed and closed before the path is returned so the file is complete on disk; the
            // finally block closes the streams again without effect.
            output.flush();
            // closing streams
            output.close();
            input.close();
            return PATH;


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after one of the catches above.
        return null;
    }

    private String getDefaultCall() {
        return NetworkConnection.httpPost("https://api.fieldsales.example/AJAX/service.svc/" + methodName, strRequestJson);
    }

}
