/*
 * Lets a user scan device IMEIs, keep each new scan in a local SQLite table named Imei, and upload
 * all stored rows to a web service. The scan button checks the camera permission and then starts
 * either BarcodeCaptureActivity or, when toggle scan is on, the ZXing scanner. Each result comes
 * back through onActivityResult, where it is checked for duplicates, saved and counted, and the
 * next scan is launched straight away. This loop runs until a scan ends without a result. Upload
 * turns the stored rows into JSON and sends them through WebServiceCall. getResponseData handles
 * the reply: on success it clears the table, then asks for the inventory result, which opens
 * SellInUploadResultActivity.
 */
package com.rallenex.sfa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rallenex.sfa.R;
import com.rallenex.sfa.barcodereader.BarcodeCaptureActivity;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.ImeiSellOutResponse;
import com.rallenex.sfa.model.report.ImeiSellInModel;
import com.rallenex.sfa.model.report.RetailerInventryResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.report.SellInUploadResultActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImeiSellInActivity extends AppCompatActivity implements View.OnClickListener,IGetWebserviceCallBack {

    /**
     * Request code for BarcodeCaptureActivity. In onActivityResult, any other request code that
     * comes back with RESULT_OK is treated as a ZXing scan result.
     */
    public static final int RC_BARCODE_CAPTURE = 9001;
    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 347;
    Button btnScanSellIn, btnUploadSellIn, btnViewPending;
    TextView tvTotalCount;
    private RadioGroup rgIMEIScan;
    private RadioButton rbSingleIMEI, rbBothImei;
    private CheckBox cbToggleScan;
    /**
     * Set by the checkbox in onClick. When true, scans go through the ZXing scanner, which yields
     * a single value. In both-IMEI mode it also narrows the duplicate query to IMEI1.
     */
    private boolean isToggleScan = false;
    /**
     * These values are returned by getIMEIRadioButtonSelected and passed as the "MultiScan" extra.
     * checkIfEntryIsNotExistsInDB compares the mode against the literals 1 and 2, so these two
     * constants must keep those values.
     */
    public static final int SINGLE_IMEI = 1;
    public static final int BOTH_IMEI = 2;
    Context mContext;
    ProgressDialog progressDialog;
    /**
     * Counter shown in tvTotalCount. onResume loads it from the database, each successful insert
     * increments it, and a successful upload resets it to 0.
     */
    int count;
    /**
     * Saved with every scanned row. Both fields are read from the saved UserName preference in
     * initViews.
     */
    String userName, storCode;
    /**
     * Image path from the latest scan result, stored with the IMEI row.
     */
    private String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei_sell_in);
        mContext = this;
        initViews();
        setListner();
    }

    /**
     * Reloads the pending count each time the screen comes back to the foreground, so the counter
     * matches the table after the user returns from another screen such as the pending preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SqlHelper sqlHelper = new SqlHelper(mContext);
        count = sqlHelper.getTotalPendingRecordCount();
        sqlHelper.close();
        tvTotalCount.setText("" + count);
    }

    private void setListner() {
        btnScanSellIn.setOnClickListener(this);
        btnUploadSellIn.setOnClickListener(this);
        btnViewPending.setOnClickListener(this);
        cbToggleScan.setOnClickListener(this);
    }


    private void initViews() {
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        btnScanSellIn = (Button) findViewById(R.id.btnScanSellIn);
        btnUploadSellIn = (Button) findViewById(R.id.btnUploadSellIn);
        btnViewPending = (Button) findViewById(R.id.btnViewPending);

        rgIMEIScan = (RadioGroup) findViewById(R.id.rg_imei_scan);
        rbSingleIMEI = (RadioButton) findViewById(R.id.rb_single_imei);
        rbBothImei = (RadioButton) findViewById(R.id.rb_both_imei);
        cbToggleScan = (CheckBox) findViewById(R.id.cb_toggle_scan);


        // A mode change calls clearData and reads the selection. The returned mode is discarded,
        // so the new mode only takes effect when the next scan starts.
        rgIMEIScan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                clearData();
                getIMEIRadioButtonSelected();
            }
        });
        userName  =SharedPreference.getInstance().getSavedData(this,Constant.UserName);
        storCode = SharedPreference.getInstance().getSavedData(this,Constant.UserName);
    }

    /**
     * Maps the checked radio button to SINGLE_IMEI or BOTH_IMEI. It returns 0 when neither is
     * checked, and onClick treats 0 as no mode chosen.
     */
    private int getIMEIRadioButtonSelected() {
        switch (rgIMEIScan.getCheckedRadioButtonId()) {
            case R.id.rb_single_imei:
                return SINGLE_IMEI;
            case R.id.rb_both_imei:
                return BOTH_IMEI;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScanSellIn:
                // Holds the scan mode. A value of 0 blocks scanning and shows a toast instead.
                int isSingle = getIMEIRadioButtonSelected();
                if (isSingle == 0) {
                    Toast.makeText(this,"Please select Radio Button to scan IMEI.",Toast.LENGTH_SHORT).show();
                }else{
                    // On API 23 and later the camera permission is checked at run time. If it is
                    // missing, the scan starts later from onRequestPermissionsResult once the user
                    // grants it. Earlier versions grant permissions at install, so the scan starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkSelfPermissionResult = ContextCompat.checkSelfPermission(ImeiSellInActivity.this, Manifest.permission.CAMERA);
                        if (PackageManager.PERMISSION_GRANTED != checkSelfPermissionResult) {
                            ActivityCompat.requestPermissions(ImeiSellInActivity.this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        } else {
                            scanBarcodeIMEI(isSingle);

                        }
                    } else {

                        scanBarcodeIMEI(isSingle);
                    }
                }
                break;

            case R.id.btnUploadSellIn:
                // Upload needs a connection and at least one stored row. The list read here only
                // tests for emptiness; callImeiSellInUploadService reads the table again to build
                // the request.
                if (Utility.isInternetConnected(mContext)) {
                    ArrayList<ImeiSellInModel> listData = getIMEISellInDataFromDB();
                    if (!listData.isEmpty()) {
                        callImeiSellInUploadService();
                    } else {
                        Toast.makeText(mContext, "Nothing to submit!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnViewPending:
                startActivity(new Intent(ImeiSellInActivity.this,PreviewActivity.class));
                break;

            case R.id.cb_toggle_scan:
                if(((CheckBox)v).isChecked()){
                    isToggleScan = true;
                }else {
                    isToggleScan = false;
                }
                break;
        }
    }

    /**
     * Opens a helper, reads every stored sell-in row, and closes the helper before returning the
     * list.
     */
    private ArrayList<ImeiSellInModel> getIMEISellInDataFromDB() {
        SqlHelper sqlHelper = new SqlHelper(this);
        ArrayList<ImeiSellInModel> listSerialNos = sqlHelper.getImeiSellInDataDB();
        sqlHelper.close();
        return listSerialNos;

    }

    /**
     * Builds {"ISDCode": saved user name, "ModelList": stored rows}. Gson serialises the row list
     * to JSON text, and that text is parsed back into a JSONArray so it nests as an array rather
     * than a quoted string. The methodName passed to WebServiceCall is the value getResponseData
     * later branches on.
     */
    private void callImeiSellInUploadService() {
        try {
            Bundle data = new Bundle();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                Gson gson = new Gson();
                String json = gson.toJson(getIMEISellInDataFromDB(), new TypeToken<ArrayList<ImeiSellInModel>>() {
                }.getType());

                jsonObject.put("ModelList", new JSONArray(json));
                LogMgr.e("Param callImeiSellInUploadService : " + jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }


            data.putString("methodName", "SaveUploadedSRMSaleInData");
            data.putString("message", "Submitting...");
            data.putString("requestdata", jsonObject.toString());

            WebServiceCall webServiceCall = new WebServiceCall(mContext, data, ImeiSellInActivity.this, Constant.WebServiceType.SAVE_UPLOADED_SALE_IN_DATA);
            webServiceCall.execute(data);


        } catch (Exception exc) {
            LogMgr.e("Error Login callLoginWebservice: " + exc.getMessage());
        }

    }

    /**
     * Toggle mode launches the ZXing scanner. Otherwise BarcodeCaptureActivity is started with the
     * mode as "MultiScan", so it can return one or two values, and with image capture on. The two
     * routes return through different branches of onActivityResult.
     */
    private void scanBarcodeIMEI(int scanMode) {
        if(isToggleScan){
            scanIMEI();
        }else {
            clearData();
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("MultiScan", scanMode);
            intent.putExtra("CaptureImage",true);

            startActivityForResult(intent, RC_BARCODE_CAPTURE);
        }
    }
    /**
     * Starts a ZXing scan with barcode image saving on. Its result reaches onActivityResult with
     * RESULT_OK under ZXing's own request code, and the image path extra is read there.
     */
    private void scanIMEI(){
        IntentIntegrator intentIntegrator = new IntentIntegrator(ImeiSellInActivity.this);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }


    private void clearData() {
    }

    /**
     * If the user grants the permission, the scan starts in the current mode. If the user denies
     * it and Android says a rationale should be shown, a dialog explains why and asks again.
     * Otherwise the user is told to turn the permission on in settings. An empty grantResults
     * array, which happens when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int isSingle = getIMEIRadioButtonSelected();
                    scanBarcodeIMEI(isSingle);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ImeiSellInActivity.this, Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImeiSellInActivity.this);
                        builder.setMessage("This permission is important to scan the IMEI.").setTitle("Important permission required");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ImeiSellInActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        });
                        builder.create().show();

                    } else {
                        Toast.makeText(mContext, "Now you will have to enable the camera permission from app settings", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_BARCODE_CAPTURE) {
            switch (resultCode) {
                // Only SUCCESS is handled. Any other result code, such as a cancelled scan, ends
                // the scan loop without saving.
                case CommonStatusCodes.SUCCESS:
                    try {

                        if (data != null) {
                            // "Result" holds one or two scanned values: the first becomes IMEI1
                            // and the optional second becomes IMEI2, with "" stored when there is
                            // no second. Example: ["A","B"] saves (A,B), and ["A"] saves (A,"").
                            ArrayList<String> contents = data.getStringArrayListExtra("Result");
                            imagePath = data.getStringExtra("ImagePath");
                            LogMgr.i(" imagePath " + imagePath);
                            if (contents.size()>0) {
                                LogMgr.i("onActivityResult-->Imei 1 = " + contents.get(0));
                                String imeiOne = contents.get(0);
                                String imeiSecond = "";
                                if (contents.size()> 1&& contents.get(1) != null) {
                                    LogMgr.i("onActivityResult-->Imei 2 = " + contents.get(1));
                                    imeiSecond = contents.get(1);
                                }
                                showProgressDialog();

                                SqlHelper sqlHelper = new SqlHelper(mContext);
                                // A row is inserted only when the duplicate check finds no match.
                                // saveImEI returns a value above 0 on insert, and only then does
                                // the counter go up, so the counter follows real inserts. The
                                // helper is closed on both branches.
                                if (checkIfEntryIsNotExistsInDB(imeiOne,imeiSecond)) {
                                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                                    long result = sqlHelper.saveImEI(imeiOne, imeiSecond, userName, storCode, imagePath);
                                    sqlHelper.close();
                                    LogMgr.i("onActivityResult-->result = " + result);
                                    if (result > 0) {
                                        count = count + 1;
                                        tvTotalCount.setText("" + count);
                                    }
                                } else {
                                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");
                                    sqlHelper.close();
                                }

                                Toast.makeText(getApplicationContext(), "Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();
                                hideProgressDialog();
                                // Relaunches the scanner at once so the user can keep scanning
                                // until a scan is cancelled.
                                scanBarcodeIMEI(getIMEIRadioButtonSelected());


                            }

                        } else {
                            LogMgr.i("No barcode captured, intent data is null");
                        }
                    } catch (Exception exc) {
                        LogMgr.e("Error SaveImeiDetailsActivity onActivityResult: " + exc.getMessage());
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                String contents = data.getStringExtra("SCAN_RESULT");
                // parseActivityResult returns non-null only for ZXing's request code, so the image
                // path is read only in that case and otherwise keeps its earlier value.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null) {
                    imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    Log.e(" imagePath ", imagePath);
                }

                LogMgr.i("onActivityResult-->contents = " + contents);

                showProgressDialog();

                SqlHelper sqlHelper = new SqlHelper(mContext);
                if (checkIfEntryIsNotExistsInDB(contents,"")) {
                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                    long result = sqlHelper.saveImEI(contents, "", userName, storCode, imagePath);
                    sqlHelper.close();
                    LogMgr.i("onActivityResult-->result = " + result);
                    if (result > 0) {
                        count = count + 1;
                        tvTotalCount.setText("" + count);
                    }
                } else {
                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");
                    sqlHelper.close();
                }
                Toast.makeText(getApplicationContext(), "Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();
                hideProgressDialog();
                scanBarcodeIMEI(getIMEIRadioButtonSelected());
            } catch (Exception exc) {
                LogMgr.e("Error SaveImeiDetailsActivity onActivityResult: " + exc.getMessage());
            }
        }
    }
    private void hideProgressDialog() {
        // The null check covers a call made before any progress dialog was created.
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    private void showProgressDialog() {
        // Creates a new dialog on every call and replaces the previous reference, so
        // hideProgressDialog dismisses only the latest one.
        progressDialog = Utility.getProgressbar(mContext, "Loading data...", false);
        progressDialog.show();
    }

    /**
     * Escapes single quotes so a scanned value can be placed inside an SQL string literal.
     */
    private String escapeSql(String value) {
        // Doubling quotes keeps the value inside its SQL literal. Example: 12'34 becomes 12''34,
        // which SQLite reads as 12'34.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * This function check if entry is already exists in DB
     *
     * @param imeiOne first/left imei
     * @param imeiTwo second/right imei
     * @return true if entry is not exist in DB else false
     */
    private boolean checkIfEntryIsNotExistsInDB(String imeiOne,String imeiTwo) {
        boolean isNotExist = false;
        try {
            SqlHelper sqlHelper = new SqlHelper(mContext);
            String safeImeiOne = escapeSql(imeiOne);
            String safeImeiTwo = escapeSql(imeiTwo);
            String query = "";
            // The query depends on the mode. Single mode, and both-IMEI mode with toggle scan,
            // match IMEI1 only. Both-IMEI mode without toggle checks both values against both
            // columns, so sharing either IMEI in either position counts as a duplicate. Example:
            // with (A,B) stored, scanning (B,C) matches because B is in IMEI2.
            if(getIMEIRadioButtonSelected()==1){
                query = "SELECT * FROM Imei WHERE IMEI1 = '" + safeImeiOne + "';";
            }else if(getIMEIRadioButtonSelected()==2){
                if(isToggleScan){
                    query = "SELECT * FROM Imei WHERE IMEI1 = '" + safeImeiOne + "';";
                }else {
                    // check both IMEIs against both columns
                    query = "SELECT * FROM Imei WHERE IMEI1 IN ('" + safeImeiOne + "','" + safeImeiTwo + "') OR IMEI2 IN ('" + safeImeiOne + "','" + safeImeiTwo + "');";
                }
            }
            LogMgr.i("checkIfEntryIsNotExistsInDB-->Query-->" + query);
            Cursor cursor = sqlHelper.SqlQueryEx(query);
            LogMgr.i("checkIfEntryIsNotExistsInDB-->c.getCount()-->" + cursor.getCount());
            // Zero rows means the entry is new. Any exception leaves the result false, so a failed
            // check skips the insert.
            if (null != cursor && cursor.getCount() <= 0) {
                isNotExist = true;
            }

            cursor.close();
            sqlHelper.close();

        } catch (Exception exc) {
            LogMgr.e("checkIfEntryIsNotExistsInDB-->Exception"+exc.getMessage());
        }
        return isNotExist;
    }


    /**
     * WebServiceCall calls this back for both requests, and the method branches on methodName.
     * Newlines are stripped before Gson parsing. On an upload flag of 1, the table is cleared, the
     * counter is reset, and the success dialog's OK starts the inventory result request. Any other
     * flag shows the server message and keeps the rows for another upload.
     */
    @Override
    public void getResponseData(Bundle bundle) {
        try {
            String responseType = bundle.getString("methodName");
            LogMgr.i("responseType getResponseData" + responseType);
            if (responseType.equalsIgnoreCase("SaveUploadedSRMSaleInData")) {

                String strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse SAVE_UPLOADED_SALE_IN_DATA " + strResponse);
                strResponse = strResponse == null ? null : strResponse.replace("\n", "").trim();
                if (strResponse != null) {
                    Gson gson = new Gson();
                    ImeiSellOutResponse imeiSellOutResponse = gson.fromJson(strResponse, ImeiSellOutResponse.class);

                    if (imeiSellOutResponse != null) {
                        if (imeiSellOutResponse.getFlag() == 1) {
                            deleteModelFromTheList();
                            count = 0;
                            tvTotalCount.setText(""+count);
                            clearData();

                            Utility.showCustomDialog(mContext, R.string.app_name, "", getResources().getString(R.string.upload_success_msg), false, new IDialogClick() {
                                    @Override
                                    public void handleOkClick() {
                                        callGetImeiSellInResultWebService();
                                    }
                            });


                        } else {
                            Utility.showCustomDialog(mContext, 1, "Error!! ", imeiSellOutResponse.getMessage(), true, null);
                        }
                    } else {
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }
                } else {
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            } else if (responseType.equalsIgnoreCase("GetSRMInventoryResult")) {
                String strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse GET_RETAILER_INVENTORY_RESULT " + strResponse);
                strResponse = strResponse == null ? null : strResponse.replace("\n", "").trim();
                if (strResponse != null) {
                    Gson gson = new Gson();
                    RetailerInventryResult uploadRstResponse = gson.fromJson(strResponse, RetailerInventryResult.class);
                    if (uploadRstResponse != null) {
                        if (uploadRstResponse.getFlag() == 1) {
                            Intent intent = new Intent(ImeiSellInActivity.this, SellInUploadResultActivity.class);
                            intent.putExtra(Constant.UploadedData,uploadRstResponse.getResult());
                            startActivity(intent);

                        } else {
                            Utility.showCustomDialog(mContext, 1, "Error!! ", uploadRstResponse.getMessage(), true, new IDialogClick() {
                                @Override
                                public void handleOkClick() {
                                    finish();
                                }
                            });
                        }
                    } else {
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }
                } else {
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            }
        } catch (Exception exc) {
            // Failures are logged and not shown to the user, for example a missing methodName or
            // JSON that Gson cannot parse.
            LogMgr.e("Error ImeiSellInActivity getResponseData: " + exc.getMessage());

        }

    }

    /**
     * Retry dialog. Retry sends the inventory result request again; Cancel only dismisses the
     * dialog.
     */
    public void alertForCheck() {
        Utility.showAlert(this, R.string.alert, -1,
                "Some error occurred while processing data! Do you want to retry?", false, R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callGetImeiSellInResultWebService();
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

    }

    /**
     * Sends {"ISDCode", "SRMCode"}, both taken from the saved UserName preference, as
     * GetSRMInventoryResult. The second branch of getResponseData handles the reply.
     */
    private void callGetImeiSellInResultWebService() {
        try {
            Bundle data = new Bundle();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                jsonObject.put("SRMCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                LogMgr.e("Param callGetImeiSellInResultWebService : " + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            data.putString("methodName", "GetSRMInventoryResult");
            data.putString("message", "Fetching...");
            data.putString("requestdata", jsonObject.toString());

            WebServiceCall webServiceCall = new WebServiceCall(mContext, data, ImeiSellInActivity.this, Constant.WebServiceType.GET_RETAILER_INVENTORY_RESULT);
            webServiceCall.execute(data);


        } catch (Exception exc) {
            LogMgr.e("Error Login callGetImeiSellInResultWebService: " + exc.getMessage());

        }

    }

    /**
     * Deletes every row of the Imei table, the same table the duplicate check queries. After a
     * successful upload, the same IMEIs can therefore be scanned and saved again.
     */
    private void deleteModelFromTheList() {
        SqlHelper sqlHelper = new SqlHelper(this);
         sqlHelper.deleteAllDataFromDB("Imei");
        sqlHelper.close();
    }
}
