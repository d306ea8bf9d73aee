/*
 * Runs a stock audit on the device. The user picks an SD/RDS/partner from a list fetched from the
 * server, then scans barcodes with the ZXing scanner. Each scan is saved to the local StockAudit
 * table with its scan type, the chosen store ID and a Base64 barcode image. Pending rows are
 * uploaded one by one in a background task, and the audit is then closed on the server for that
 * store. The `count` field mirrors the number of pending rows and controls whether upload and
 * close are allowed; `storeId` holds the chosen partner. Server replies come back through
 * `getResponseData`, which branches on the method name.
 */
package com.rallenex.sfa.ui.stockAudit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.ImeiSellOutResponse;
import com.rallenex.sfa.model.report.ImeiSellInModel;
import com.rallenex.sfa.model.stockaudit.LoginSDPartnerModel;
import com.rallenex.sfa.model.stockaudit.LoginSDPartnerResponseModel;
import com.rallenex.sfa.model.stockaudit.StockAuditModel;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.ArrayAdapter;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all its buttons itself, and also receives the results of every WebServiceCall
 * it starts.
 */
public class StockAuditActivity extends BaseActivity implements View.OnClickListener, IGetWebserviceCallBack {
    /**
     * Request code for the camera permission; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_CAMERA = 356;
    /**
     * Barcode image path from the most recent scan result intent; it is turned into Base64 when
     * the row is inserted.
     */
    private String imagePath;
    /**
     * Dialog shown while a scanned entry is being saved. The upload task keeps its own separate
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Scan type code, either "B" or "I". It is written into the ByBoxId column of each inserted
     * row.
     */
    String selectedScanType;
    /**
     * Partners returned by the server. The picker dialog lists them in this order, so a dialog
     * index maps straight to an entry here.
     */
    ArrayList<LoginSDPartnerModel> loginSDPartner = new ArrayList<>();
    /**
     * Store ID of the chosen partner, saved as SDCode on each scanned row. When it is null or
     * empty, no partner is chosen, and scanning saves nothing and closing is refused.
     */
    String storeId;
    /**
     * Cached number of pending StockAudit rows. It is re-read from the database on resume and
     * after deletes or uploads, and goes up by one for each successful insert.
     */
    int count;

    /**
     * spnSdRdsPartner is a Button used like a spinner. Its text is compared with the select_sd
     * string to tell whether a partner has been picked.
     */
    Button spnSdRdsPartner, btnScan,btnAuditUpload,btnAuditViewPending,btncompleted;
    TextView tvTotalCount;
    private RadioGroup rbscanType;
    RadioButton rbBox,rbImei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_audit);
        init();
        setScreenTitle(getString(R.string.title_activity_stock_audit));
        // Views must be looked up before setListener attaches click handlers to them. initViews
        // also starts the first partner-list request.
        initViews();
        setListener();
    }

    private void setListener() {
        spnSdRdsPartner.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnAuditUpload.setOnClickListener(this);
        btnAuditViewPending.setOnClickListener(this);
        btncompleted.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The pending count is read again every time the screen resumes, so the counter matches
        // the table after coming back from another screen such as the pending preview.
        super.onResume();
        SqlHelper sqlHelper = new SqlHelper(this);
        count = sqlHelper.getStockAuditPendingRecordCount();
        sqlHelper.close();
        tvTotalCount.setText(count + "");
    }

    private void initViews() {
        spnSdRdsPartner = findViewById(R.id.spnSdRdsPartner);
        btnScan = findViewById(R.id.btnScan);
        btnAuditUpload = findViewById(R.id.btnAuditUpload);
        btnAuditViewPending = findViewById(R.id.btnAuditViewPending);
        btncompleted = findViewById(R.id.btncompleted);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        rbBox =  findViewById(R.id.rbBox);
        rbImei= findViewById(R.id.rbImei);
        rbscanType = findViewById(R.id.rbscanType);
        // Box is the starting scan type. The listener below changes it only when the checked radio
        // button changes.
        selectedScanType = "B";
        rbscanType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getIMEIRadioButtonSelected();
            }
        });

       // The partner list is fetched once at startup. If the device is offline, only a toast
       // appears; the list stays empty, and tapping the partner button later fetches it again.
       callGetListWebservice();
    }

    /**
     * Turns the checked radio id into a scan code. Any other id, such as -1 when nothing is
     * checked, leaves the previous code as it was.
     */
    private void getIMEIRadioButtonSelected() {
        int selId = rbscanType.getCheckedRadioButtonId();
        if (selId == R.id.rbBox) {
            selectedScanType = "B";

        }else  if (selId == R.id.rbImei) {
            selectedScanType = "I";

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Upload is allowed only when there are pending rows. The connection is checked here
            // and again inside callSubmitDataWebService.
            case R.id.btnAuditUpload:
                if(count > 0)
                {
                    if(Utility.isInternetConnected(this))
                    {
                        callSubmitDataWebService();

                    }else
                    {
                        Toast.makeText(this,"Internet is not connected",Toast.LENGTH_SHORT).show();
                    }

                }else
                {
                    Toast.makeText(this,"Nothing to save.",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnAuditViewPending:
                // Opens the pending-records preview; onResume refreshes the counter when the user
                // comes back.
                Intent intent = new Intent(this, StockAuditPreviewActivity.class);
                startActivity(intent);
                break;
            case R.id.btnScan:
                // A partner counts as chosen once the button text no longer equals the placeholder
                // string.
                if(spnSdRdsPartner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_sd))) {
                    Toast.makeText(this, "Please select SD/RDS/Partner First", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // From API 23 the camera permission must be granted at runtime. On older
                    // versions it is granted at install, so the scanner starts straight away.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {

                            // The result arrives in onRequestPermissionsResult, which starts the
                            // scanner only if the permission is granted.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);

                        } else
                            scanIMEI();
                    } else {
                        scanIMEI();
                    }
                }
                break;
            case R.id.btncompleted:
                // Closing is refused while rows are still pending. It also needs a connection and
                // a chosen storeId, in that order of checks.
                if(count > 0)
                {
                    Toast.makeText(this,"Please save all records before closing audit.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(Utility.isInternetConnected(this))
                    {
                        if(!TextUtils.isEmpty(storeId))
                        {
                            callCloseAuditWebservice();

                        }
                        else
                        {
                            Toast.makeText(this,"Please select SD/RDS/Partner First",Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        Toast.makeText(this,"Internet is not connected",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.spnSdRdsPartner:
                // Changing the partner while pending records exist for a selected one asks to discard them
                if(count != 0 && (!TextUtils.isEmpty(storeId) || !spnSdRdsPartner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_sd))))
                {
                    openConfirmationDialog();
                }
                else
                {
                    // An empty list, for example after a failed startup fetch, triggers a new
                    // request instead of a picker. The reply only stores the list, so the user has
                    // to tap again to choose.
                    if(loginSDPartner.size() == 0)
                    {
                        callGetListWebservice();
                    }
                    else
                    {
                        setLoginSDPArtnerSpiner();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Confirms discarding pending scans before switching partner. OK deletes the StockAudit rows,
     * refreshes the counter and clears both the button text and storeId; Cancel leaves everything
     * as it was.
     */
    private void openConfirmationDialog()
    {
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SqlHelper sqlHelper = new SqlHelper(StockAuditActivity.this);
                sqlHelper.deleteAllDataFromDB("StockAudit");
                // The count is read back from the database rather than set to zero, so it shows
                // whatever the delete actually left.
                count = sqlHelper.getStockAuditPendingRecordCount();
                sqlHelper.close();
                tvTotalCount.setText(count + "");
                spnSdRdsPartner.setText(getResources().getString(R.string.select_sd));
                storeId = "";
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        Utility.showAlert(this, R.string.alert,-1,getResources().getString(R.string.sd_change_msg), true, R.string.ok, positiveButtonListener, R.string.cancel, negativeButtonListener);


    }
    /**
     * Sends UserID and StoreID to close the audit for the chosen partner. The reply is handled in
     * the CloseStockAuditData branch of getResponseData.
     */
    private void callCloseAuditWebservice()
    {
        try
        {
            Bundle bundle = new Bundle();
            JSONObject mainObjReq = new JSONObject();
            try
            {
                mainObjReq.put("UserID", SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
                mainObjReq.put("StoreID", storeId);

                LogMgr.i("json : " + mainObjReq.toString());
            } catch (JSONException e)
            {
                // A JSON error is only logged. The request is still sent with whatever fields were
                // already added.
                e.printStackTrace();
            }
            bundle.putString("methodName", "CloseStockAuditData");
            bundle.putString("message", "Loading...");
            bundle.putString("requestdata", mainObjReq.toString());
            new WebServiceCall(this, bundle, this, Constant.WebServiceType.CLOSE_STOCK_AUDIT_DATA).execute(bundle);

        } catch (Exception e)
        {
            LogMgr.e("Error "+"callCloseAuditWebservice : " + e.getMessage());
        }
    }
    /**
     * Starts UploadStockAuditData, which uploads the rows off the UI thread. Without a connection
     * it only shows a toast and the rows stay pending.
     */
    private void callSubmitDataWebService() {

        if(Utility.isInternetConnected(this))
        {
            try
            {
                LogMgr.i("StockAuditActivity-->" + "callImeiSellInUploadService-->Internet Connected");
                new UploadStockAuditData().execute();

            } catch (Exception e)
            {
                LogMgr.e("Error "+"callSubmitDataWebService : " + e.getMessage());
            }

        }
        else
        {
            Toast.makeText(this,"Internet is not connected",Toast.LENGTH_SHORT).show();
        }
    }
    private void callUploadStockWebService()
    {
        try
        {
            Bundle bundle = new Bundle();
            JSONObject mainObjReq = new JSONObject();
            try
            {
                SqlHelper sqlHelper = new SqlHelper(this);
                mainObjReq.put("UserCode", SharedPreference.getInstance().getSavedData(this, Constant.UserName));
                Gson gson = new Gson();
                String json = gson.toJson(sqlHelper.getStockAuditData(), new TypeToken<ArrayList<ImeiSellInModel>>() {}.getType());
                mainObjReq.put("ModelList",new JSONArray(json));

                LogMgr.e("Param "+"callUploadStockWebService : " + mainObjReq.toString());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            bundle.putString("methodName", "SaveUploadedStockAuditData");
            bundle.putString("message", "Uploading...");
            bundle.putString("requestdata", mainObjReq.toString());
            new WebServiceCall(this, bundle, this, Constant.WebServiceType.SAVE_UPLOADED_STOCK_AUDIT_DATA).execute(bundle);

        } catch (Exception e)
        {
            LogMgr.e("Error "+"callCloseAuditWebservice : " + e.getMessage());
        }

    }
    /**
     * Requests the partner list with fixed filter values. The reply fills loginSDPartner in the
     * GetMCMLoginSDPartner branch of getResponseData.
     */
    private void callGetListWebservice()
    {
        if(Utility.isInternetConnected(this))
        {
            try
            {
                Bundle bundle = new Bundle();
                JSONObject mainObjReq = new JSONObject();
                try
                {
                    mainObjReq.put("UserID", SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
                    mainObjReq.put("ChannelHierarchyID", "2");
                    mainObjReq.put("StoreName", "");
                    mainObjReq.put("GeoMasterId", "");
                    mainObjReq.put("ChannelStatus", "1");
                    mainObjReq.put("IsSellOutPage", "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                bundle.putString("methodName", "GetMCMLoginSDPartner");
                bundle.putString("message", "Getting...");
                bundle.putString("requestdata", mainObjReq.toString());
                new WebServiceCall(this, bundle, this, Constant.WebServiceType.GET_MCM_LOGIN_SD_PARTNER).execute(bundle);

            } catch (Exception e)
            {
                LogMgr.e("Error "+"callGetListWebservice : " + e.getMessage());
            }

        }
        else
        {
            Toast.makeText(this,"Internet is not connected",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the ZXing scanner, and the result comes back in onActivityResult. Turning on the
     * barcode image makes the result carry an image path, which is saved with the row.
     */
    private void scanIMEI() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setBarcodeImageEnabled(true);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // ignored along with any other request code.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0) {
            // Check if the only required permission has been granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted
                scanIMEI();
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // True when the user denied before without choosing not to be asked again. The
                    // dialog explains why the permission is needed, and OK asks again. False means
                    // the request can no longer be shown, so the user is pointed to app settings.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("This permission is important to scan the IMEI.")
                                .setTitle("Important permission required");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StockAuditActivity.this,
                                        new String[]
                                                {Manifest.permission.CAMERA}
                                        , REQUEST_CAMERA);
                            }
                        });

                        builder.create().show();

                    } else {
                        Toast.makeText(this,
                                "Now you will have to enable the camera permission from app settings",
                                Toast.LENGTH_SHORT).show();

                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful scan is handled. Cancelling the scanner ends the scan loop, because
        // only this method starts the scanner again.
        if (resultCode == Activity.RESULT_OK) {

            try {
                String contents = intent.getStringExtra("SCAN_RESULT");
                LogMgr.i("StockAuditActivity-->" + "onActivityResult-->contents = " + contents);

                // ZXing parses the result; the image path extra is read only when it returns a
                // result.
                IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                LogMgr.i("scan format>--" + scanningResult.getFormatName());
                if (scanningResult != null) {
                    imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                }
                LogMgr.i("StockAuditActivity-->" + "onActivityResult--> imagePath " + imagePath);
                //To show progress dialog while saving the scanned entry
                showProgressDialog();
                // Accepts scans of 15 to 20 characters inclusive. A 15-digit IMEI passes, while a
                // 14-character or 21-character code gets the "valid value" toast. The scanner is
                // reopened in both cases.
                if(!TextUtils.isEmpty(contents) && contents.length() >= 15 && contents.length() <= 20)
                {
                    SqlHelper sqlHelper = new SqlHelper(this);
                    int result = 0;
                    // The row is inserted only when the value is not already in StockAudit. If it
                    // is a duplicate, or the lookup throws, nothing is inserted, the count stays
                    // the same, and the total toast still appears.
                    if (checkIfEntryIsNotExistsInDB(contents))
                    {
                        // Without a chosen storeId nothing is saved and the user is asked to scan
                        // again.
                        if (!TextUtils.isEmpty(storeId))
                        {
                            LogMgr.i("StockAuditActivity-->" + "onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                            // ByBoxId stores the scan type: "B" for box, "I" for IMEI
                            if (selectedScanType.equalsIgnoreCase("B")  )
                            {
                                // The scanned value and the store ID are escaped by
                                // sqlEscapeString. The scan type is a fixed literal, and the
                                // Base64 image is placed between single quotes.
                                result = sqlHelper.SqlInsertQry("Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) " +
                                        "Values ("+ DatabaseUtils.sqlEscapeString(contents) + "," +
                                        "'B'," +
                                        DatabaseUtils.sqlEscapeString(storeId) + "," +
                                        "'"+Utility.getBase64ImageString(this,imagePath)+"')");

                                LogMgr.i("StockAuditActivity-->" + ":" + "Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) " +
                                        "Values ('"+ contents + "'," +
                                        "'B'," +
                                        "'" + storeId+ "'," +
                                        "'"+Utility.getBase64ImageString(this,imagePath)+"')");

                            }
                            else if (selectedScanType.equalsIgnoreCase("I")  )
                            {
                                // Same insert for IMEI scans. Any other scan code matches neither
                                // branch, so result stays 0 and the count is not changed.
                                result = sqlHelper.SqlInsertQry("Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) " +

                                        "Values ("+ DatabaseUtils.sqlEscapeString(contents) + "," +
                                        "'I'," +
                                        DatabaseUtils.sqlEscapeString(storeId) + "," +
                                        "'"+Utility.getBase64ImageString(this,imagePath)+"')");
                                LogMgr.i("StockAuditActivity-->" + ":" + "Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) " +

                                        "Values ('"+ contents + "'," +
                                        "'I'," +
                                        "'" + storeId+ "'," +
                                        "'"+Utility.getBase64ImageString(this,imagePath)+"')");

                            }
                            sqlHelper.close();


                            LogMgr.i("StockAuditActivity-->" + "onActivityResult-->result = " + result);
                            // The counter goes up only when SqlInsertQry returns a positive value,
                            // so a failed insert leaves it unchanged.
                            if (result > 0) {
                                count++;
                                tvTotalCount.setText(count+"");
                            }
                        } else
                        {
                            Toast.makeText(getApplicationContext(),"Please scan again ", Toast.LENGTH_LONG).show();

                        }
                    } else
                    {
                        LogMgr.i("StockAuditActivity-->" + "onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");

                    }
                    Toast.makeText(getApplicationContext(),"Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please scan valid value ",Toast.LENGTH_LONG).show();
                }



                hideProgressDialog();
                // The scanner reopens after every handled result, so the user can keep scanning
                // until they cancel it.
                scanIMEI();
            } catch (Exception e)
            {
                // Any failure while saving is logged. The dialog is then hidden and the scanner
                // reopened, just as on the normal path.
                try
                {
                    LogMgr.e("Error "+"StockAuditActivity--> onActivityResult: " + e.getMessage());

                } catch (Exception e1)
                {
                    LogMgr.e("Error "+"StockAuditActivity--> onActivityResult: " + e1.getMessage());
                }
                hideProgressDialog();
                scanIMEI();

            }
        }
    }

    /**
     * Hides the save dialog only if it was ever created.
     */
    private void hideProgressDialog() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * A new dialog is created on every scan, and the field points to the latest one.
     */
    private void showProgressDialog() {
        progressDialog = Utility.getProgressbar(this, "Loading data...", false);
        progressDialog.show();
    }

    /**
     * Returns true only when the lookup finds no row with this IMEI1 value. A row found, or any
     * exception, returns false, which the caller treats as a duplicate and does not insert.
     */
    private boolean checkIfEntryIsNotExistsInDB(String contents) {
        try {
            SqlHelper sqlHelper = new SqlHelper(this);
            String query;

            query = "SELECT * FROM  StockAudit WHERE IMEI1 = " + DatabaseUtils.sqlEscapeString(contents) + ";";

            LogMgr.i("checkIfEntryIsNotExistsInDB-->Query-->" + query);
            Cursor c = sqlHelper.SqlQueryEx(query);
            LogMgr.i("checkIfEntryIsNotExistsInDB-->c.getCount()-->" + c.getCount());
            if (c == null || c.getCount() <= 0) {

                c.close();
                sqlHelper.close();
                return true;

            } else {

                c.close();
                sqlHelper.close();
                return false;
            }
        } catch (Exception EX) {
            LogMgr.e("checkIfEntryIsNotExistsInDB-->Exception" + EX.getMessage());
        }

        return false;

    }

    @Override
    public void getResponseData(Bundle bundle) {
        String response = bundle.getString("responsedata");
        String strMessage = bundle.getString("methodName");
        LogMgr.i("Login-->getResponseData-->strResponse " + response);

        if (strMessage.equalsIgnoreCase("GetMCMLoginSDPartner"))
        {
            LogMgr.i("getResponseData : " + "GetMCMLoginSDPartner");
            try
            {
                LoginSDPartnerResponseModel responseModel = new Gson().fromJson(response, LoginSDPartnerResponseModel.class);
                if(responseModel != null)
                {
                    // A flag of 1 means success; for any other value the server's message is shown
                    // as an error.
                    if (responseModel.getFlag() == 1)
                    {
                        // Only the list is replaced here; the picker does not open until the
                        // partner button is tapped again.
                        loginSDPartner.clear();
                        loginSDPartner = responseModel.getResult();


                    } else
                    {
                        Utility.showCustomDialog(this, 1, "Error", responseModel.getMessage(), false,null);

                    }

                }else
                {
                    Utility.showCustomDialog(this, 1, "Error", "No response", false,null);

                }


            } catch (Exception e)
            {
                LogMgr.e("Exception in "+"GET_MCM_LOGIN_SD_PARTNER");
                Utility.showCustomDialog(this, 1, "Error", "Some error occurred", false,null);

            }

        }else if (strMessage.equalsIgnoreCase("CloseStockAuditData"))
        {
            LogMgr.i("getResponseData : " + "CloseStockAuditData");
            try
            {
                ImeiSellOutResponse responseModel = new Gson().fromJson(response, ImeiSellOutResponse.class);
                if(responseModel != null)
                {
                    if (responseModel.getFlag() == 1)
                    {
                        // After the user taps OK, storeId and the button text are reset, so the
                        // next audit needs a new partner. Local rows are not touched here, because
                        // closing was only allowed with none pending.
                        Utility.showCustomDialog(this, 1, "Success", responseModel.getMessage(), false, new IDialogClick() {
                            @Override
                            public void handleOkClick() {
                                storeId = "";
                                spnSdRdsPartner.setText(getResources().getString(R.string.select_sd));
                            }
                        });

                    }else
                    {
                        Utility.showCustomDialog(this, 1, "Error", responseModel.getMessage(), false,null);
                    }

                }else
                {
                    Utility.showCustomDialog(this, 1, "Error", "No response", false,null);

                }


            } catch (Exception e)
            {
                LogMgr.e("Exception in "+"CLOSE_STOCK_AUDIT_DATA");
                Utility.showCustomDialog(this, 1, "Error", "Some error occurred.", false,null);
            }

        }
        else if (strMessage.equalsIgnoreCase("SaveUploadedStockAuditData"))
        {
            LogMgr.i("getResponseData : " + "SaveUploadedStockAuditData");
            try
            {
                // Newlines are stripped and surrounding whitespace is trimmed before Gson parses
                // the reply.
                String newResponse = response.replace("\n","");

                newResponse = newResponse.trim();
                ImeiSellOutResponse responseModel = new Gson().fromJson( newResponse, ImeiSellOutResponse.class);
                if(responseModel != null)
                {
                    if (responseModel.getFlag() == 1)
                    {

                        // When the user taps OK on the success dialog, all StockAudit rows are
                        // deleted and the counter is read again from the table.
                        Utility.showCustomDialog(this, 1, "Success", responseModel.getMessage(), false, new IDialogClick() {
                            @Override
                            public void handleOkClick() {
                                SqlHelper sqlHelper = new SqlHelper(StockAuditActivity.this);
                                sqlHelper.deleteAllStockAuditFromDB();
                                count = sqlHelper.getStockAuditPendingRecordCount();
                                sqlHelper.close();
                                tvTotalCount.setText(count + "");
                                LogMgr.i("ImeiSellInActivity-->" + "callImeiSellInUploadService-->" + "sqlHelper.deleteAllStockAuditFromDB();");
                            }
                        });

                    }else
                    {
                        Utility.showCustomDialog(this, 1, "Error", responseModel.getMessage(), false,null);
                    }

                }else
                {
                    Utility.showCustomDialog(this, 1, "Error", "No response", false,null);
                }


            } catch (Exception e)
            {
                LogMgr.e("Exception in "+"CLOSE_STOCK_AUDIT_DATA");
                Utility.showCustomDialog(this, 1, "Error", "Some error occurred.", false,null);
            }

        }
    }
    /**
     * Builds picker labels from getStoreCodeAndName in list order, so the tapped index `which`
     * picks the matching model for storeId. Item 0 is shown as checked, but nothing is stored
     * until an item is tapped.
     */
    private void setLoginSDPArtnerSpiner()
    {
        final String[] selectSDPartnerArray = new String[loginSDPartner.size() ];
        for(int i= 0; i < loginSDPartner.size(); i++)
        {
            selectSDPartnerArray[i] = loginSDPartner.get(i).getStoreCodeAndName();
        }

        ArrayAdapter storeTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,selectSDPartnerArray);

        AlertDialog alertDialog = new AlertDialog.Builder(
                this).setTitle(R.string.select_sd)
                .setSingleChoiceItems(storeTypeAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spnSdRdsPartner.setText(selectSDPartnerArray[which]);
                        storeId = loginSDPartner.get(which).getStoreID();
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();


    }

    /**
     * Uploads pending rows in the background. onPreExecute shows a dialog, doInBackground posts
     * each row in turn, and onPostExecute reports the outcome and refreshes the counter.
     */
    class UploadStockAuditData extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Dismisses this task's own dialog field, not the activity's save dialog.
            progressDialog.dismiss();
            if (result) {
                Utility.showCustomDialog(StockAuditActivity.this, R.string.app_name,"",getResources().getString(R.string.upload_success), false, new IDialogClick() {
                    @Override
                    public void handleOkClick() {
                        SqlHelper sqlHelper = new SqlHelper(StockAuditActivity.this);
                        count = sqlHelper.getStockAuditPendingRecordCount();
                        sqlHelper.close();
                        tvTotalCount.setText(count + "");
                    }
                });
            } else {
                // Both outcomes read the count back from the database, so a partial upload shows
                // only what is left. For example, with 5 rows and a failure on the third, 2 rows
                // are deleted, 3 remain and the counter shows 3.
                Utility.showCustomDialog(StockAuditActivity.this, 1, "Error!! ", "Some error occurred in submitting data." + "Please try again.", true, new IDialogClick()
                {
                    @Override
                    public void handleOkClick() {
                        SqlHelper sqlHelper = new SqlHelper(StockAuditActivity.this);
                        count = sqlHelper.getStockAuditPendingRecordCount();
                        sqlHelper.close();
                        tvTotalCount.setText(count + "");

                    }
                });
            }
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(StockAuditActivity.this, null, "Uploading Data...");
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // Starts false, so a table with no rows ends with the error dialog. The Upload button
            // already refuses this case when count is 0.
            boolean result = false;
            SqlHelper sqlHelper = null;
            Cursor c = null;
            try
            {
                sqlHelper = new SqlHelper(StockAuditActivity.this);
                String query = "Select * from StockAudit";
                c = sqlHelper.SqlQueryEx(query);
                if (c != null)
                {

                    if (c.moveToFirst())
                    {
                        // Each record is uploaded on its own and deleted locally once the upload succeeds
                        do
                        {
                            // A new one-item list is built for each row, so every request's
                            // ModelList holds exactly one record.
                            ArrayList<StockAuditModel> list = new ArrayList<>();
                            StockAuditModel data = new StockAuditModel();


                            int id = c.getInt(c.getColumnIndex("ID"));
                            data.setIMEI1(c.getString(c.getColumnIndex("IMEI1")));
                            data.setSDCode(c.getString(c.getColumnIndex("SDCode")));
                            data.setByBoxId(c.getString(c.getColumnIndex("ByBoxId")));
                            data.setIMEIImageData(c.getString(c.getColumnIndex("IMEIImageData")));
                            list.add(data);
                            JSONObject mainObjReq = new JSONObject();
                            try {

                                mainObjReq.put("UserCode", SharedPreference.getInstance().getSavedData(StockAuditActivity.this, Constant.UserName));
                                Gson gson = new Gson();
                                String json = gson.toJson(list, new TypeToken<ArrayList<ImeiSellInModel>>() {}.getType());
                                mainObjReq.put("ModelList",new JSONArray(json));

                                LogMgr.e("Param "+"callImeiSellInUploadService : " + mainObjReq.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A failed post stops the loop at once. The row it failed on and every
                            // later row stay in the table for the next upload.
                            if (!Utility.httpPostUpload("https://audit-server.example/AJAX/service.svc/SaveUploadedStockAuditData", mainObjReq.toString()))
                            {
                                return false;
                            }
                            result = true;

                            // A row is deleted by its ID only after its own post succeeds, so a
                            // later retry sends only the rows that were not sent.
                            sqlHelper.SqlInsertQry("delete from StockAudit where ID=" + id);
                            LogMgr.i("ImeiSellInActivity-->" + "callImeiSellInUploadService-->" + "delete from StockAudit where ID=" + id);
                        } while (c.moveToNext());
                        result = true;
                    }
                }
            } catch (Exception e)
            {
                LogMgr.e("Error "+"UploadDataService-->onHandleIntent: " + e.getMessage());

            }
            finally
            {
                // This cleanup also runs on the early return after a failed post, so the cursor
                // and helper are closed on every path.
                if (c != null)
                    c.close();
                if (sqlHelper != null)
                    sqlHelper.close();
            }
            return result;
        }
    }


}
