/*
 * Collects scanned IMEI and box barcodes into a local Imei table and uploads them to a web
 * service. A radio group picks IMEI or box mode, which both shows the matching input layout and
 * becomes the request code for the ZXing scan. onActivityResult saves each scan whose IMEI1 is not
 * yet stored, bumps the on-screen pending count and starts the next scan, so scanning repeats
 * until a scan is cancelled. Upload serialises every stored row into one JSON request; when
 * getResponseData sees a success flag it empties the table and sends a second request for the
 * inventory result, which opens SellInUploadResultActivity.
 */
package com.rallenex.sfa.ui.purchaseupload;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.ImeiSellOutResponse;
import com.rallenex.sfa.model.report.ImeiSellInModel;
import com.rallenex.sfa.model.report.RetailerInventryResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.PreviewActivity;
import com.rallenex.sfa.ui.report.SellInUploadResultActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Scanner;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the web service callback, so every WebServiceCall response
 * comes back through getResponseData.
 */
public class PurchaseUploadActivity extends AppCompatActivity implements View.OnClickListener, IGetWebserviceCallBack {

    TextView tvTotalCount;
    public static final int SINGLE_IMEI = 1;
    public static final int BOTH_IMEI = 2;
    /**
     * SCAN_IMEI and SCAN_BOX are returned by getIMEIRadioButtonSelected and handed to
     * IntentIntegrator as the request code, so onActivityResult can tell which input a scan result
     * belongs to.
     */
    static final int SCAN_IMEI = 111;
    static final int SCAN_BOX = 222;
    RadioGroup rg_scan_type;
    Button btnScanSellIn, btnUploadSellIn, btnViewPending;
    EditText et_imei1, et_imei2, et_box;
    /**
     * Last image path reported by a scan result; it is written with the next saved row and
     * overwritten by every result that carries one.
     */
    private String imagePath;
    LinearLayout layout_imei, layout_box;
    /**
     * Must match the case in onRequestPermissionsResult, or a granted camera permission would not
     * start the scan.
     */
    private static final int REQUEST_CAMERA = 347;
    /**
     * onActivityResult treats this request code as a capture screen that returns a "Result" string
     * list and an "ImagePath" extra.
     */
    public static final int RC_BARCODE_CAPTURE = 9001;
    ProgressDialog progressDialog;
    Context mContext;
    /**
     * In-memory copy of the pending row count shown in tvTotalCount: loaded from the table in
     * onResume, raised by one only when an insert returns a row id, and reset to zero after a
     * successful upload.
     */
    int count;
    /**
     * userName and storCode are filled once in initViews from the saved Constant.UserName entry
     * and passed to saveImEI with each row.
     */
    String userName;
    String storCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_upload);

        mContext = this;

        initViews();
        setListner();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the count from the database on every resume, so the number matches the table
        // after returning from PreviewActivity or any other screen.
        SqlHelper sqlHelper = new SqlHelper(mContext);
        count = sqlHelper.getTotalPendingRecordCount();
        sqlHelper.close();

        // Concatenating with "" turns the int into text; setText(int) would instead look it up as
        // a string resource id and fail.
        tvTotalCount.setText("" + count);
    }

    /**
     * Sets the listner.
     */
    private void setListner() {
        btnScanSellIn.setOnClickListener(this);
        btnUploadSellIn.setOnClickListener(this);
        btnViewPending.setOnClickListener(this);
    }

    /**
     * Inits the views.
     */
    private void initViews() {
        layout_imei = findViewById(R.id.layout_imei);
        layout_box = findViewById(R.id.layout_box);
        et_imei1 = findViewById(R.id.et_imei1);
        et_imei2 = findViewById(R.id.et_imei2);
        et_box = findViewById(R.id.et_box);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        btnScanSellIn = findViewById(R.id.btnScanSellIn);
        btnUploadSellIn = findViewById(R.id.btnUploadSellIn);
        btnViewPending = findViewById(R.id.btnViewPending);
        rg_scan_type = findViewById(R.id.rg_scan_type);
        // Switching mode wipes all three inputs first, so a value scanned in one mode never stays
        // visible in the other; the returned code is ignored here and only the layout toggle
        // matters.
        rg_scan_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearData();
                getIMEIRadioButtonSelected();
            }
        });
        // Both values are read once here, so a change to the saved entry takes effect only when
        // the activity is recreated.
        userName = SharedPreference.getInstance().getSavedData(this, Constant.UserName);
        storCode = SharedPreference.getInstance().getSavedData(this, Constant.UserName);
    }


    /**
     * Gets the imei radio button selected
     * if selected is 111 then Scan IMEI
     * if selected is 222 then Add Box
     * */
    private int getIMEIRadioButtonSelected() {
        // Besides returning the mode code, this shows one input layout and hides the other, so
        // each call also refreshes the visible layout. With nothing checked it returns 0 and
        // leaves both layouts as they are.
        int selectedId = rg_scan_type.getCheckedRadioButtonId();
        if (selectedId == R.id.rb_imei) {
            layout_box.setVisibility(View.GONE);
            layout_imei.setVisibility(View.VISIBLE);
            return SCAN_IMEI;
        } else if (selectedId == R.id.rb_box) {
            layout_imei.setVisibility(View.GONE);
            layout_box.setVisibility(View.VISIBLE);
            return SCAN_BOX;
        }
        return 0;
    }


    /**
     * On clicked.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnScanSellIn)
        {
            // The mode is checked before the camera permission, so with no radio button chosen no
            // permission prompt appears.
            int selectedId = getIMEIRadioButtonSelected();
            if(selectedId == 0)
            {
                Toast.makeText(this, "Please select Radio Button to scan IMEI.", Toast.LENGTH_SHORT).show();
            }else{
                // Below Android 6.0 permissions are granted at install time, so the scan starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The scan continues in onRequestPermissionsResult once the user answers.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    } else {
                        //Scan Barcode or IMEI
                        scanBarcodeIMEI();
                    }
                } else {
                    //Scan Barcode or IMEI
                    scanBarcodeIMEI();
                }
            }
        }
        else if (id == R.id.btnUploadSellIn)
        {
            if (Utility.isInternetConnected(mContext)) {
                // This read only tests whether anything is pending; callImeiSellInUploadService
                // reads the table again to build the request.
                if (!getIMEISellInDataFromDB().isEmpty()) {
                    callImeiSellInUploadService();
                } else {
                    Toast.makeText(mContext, "Nothing to submit!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.btnViewPending) {
            // The pending count is not touched here; onResume reloads it when this screen returns.
            Intent intent = new Intent(this, PreviewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Get data from database.
     *
     * @return the list of ImeiSellInModel
     */
    private ArrayList<ImeiSellInModel> getIMEISellInDataFromDB() {
        // A new helper is opened and closed per call, so the returned list is detached from any
        // open connection.
        SqlHelper sqlHelper = new SqlHelper(this);
        ArrayList<ImeiSellInModel> list = sqlHelper.getImeiSellInDataDB();
        sqlHelper.close();
        return list;
    }


    /**
     * Call imei sell in upload service.
     */
    private void callImeiSellInUploadService() {
        try {
            Bundle bundle = new Bundle();
            // Builds {"ISDCode": ..., "ModelList": [...]}. The list is serialised by Gson with an
            // explicit element type and then reparsed into a JSONArray, so ModelList is nested as
            // a real array rather than an escaped string.
            JSONObject obj = new JSONObject();
            try {
                obj.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                Gson gson = new Gson();
                String gsonItemList = gson.toJson(getIMEISellInDataFromDB(),
                        new TypeToken<ArrayList<ImeiSellInModel>>() {
                        }.getType());
                JSONArray array = new JSONArray(gsonItemList);
                obj.put("ModelList", array);
                LogMgr.e("Param callImeiSellInUploadService : " + obj.toString());
            } catch (JSONException e) {
                // On a JSON error the partly filled object is still sent below.
                e.printStackTrace();
            }
            // getResponseData compares the methodName it receives with this same string to pick
            // the upload branch.
            bundle.putString("methodName", "SaveUploadedSRMSaleInData");
            bundle.putString("message", "Submitting...");
            bundle.putString("requestdata", obj.toString());
            // The request runs through WebServiceCall with this activity as callback, so the
            // outcome is handled only in getResponseData.
            WebServiceCall wscall = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.SAVE_UPLOADED_SALE_IN_DATA);
            wscall.execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error Login callLoginWebservice: " + e.getMessage());
        }
    }

    /**
     * Starts a barcode scan, using the selected scan type as request code.
     */
    private void scanBarcodeIMEI() {

        // The request code is the current mode (111 or 222), which routes the result to the IMEI
        // or box branch in onActivityResult. Enabling the barcode image lets the result carry the
        // image path read later.
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setRequestCode(getIMEIRadioButtonSelected())
                .setCaptureActivity(Scanner.class)
                .setBarcodeImageEnabled(true)
                .initiateScan();
    }


    /**
     * scan IMEI
     */
    private void scanIMEI() {
        // Starts a plain scan with the library's default request code and default capture screen,
        // so its result falls through to the RESULT_OK handling only.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Empties the box and both IMEI fields; any failure is logged and swallowed.
     */
    private void clearData() {
        try {
            et_box.setText("");
            et_imei1.setText("");
            et_imei2.setText("");
        } catch (Exception ex) {
            LogMgr.e("Error SaveImeiDetailsActivity: " + ex.getMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // An empty grantResults array, which Android sends when the request is
                // interrupted, matches neither branch and does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanBarcodeIMEI();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Android returns false here once the user has chosen not to be asked again,
                    // so only then is the settings hint shown instead of a new prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder
                                .setMessage("This permission is important to scan the IMEI.")
                                .setTitle("Important permission required");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Pressing OK asks again with the same request code, so a later
                                // grant still reaches the scan call above.
                                ActivityCompat.requestPermissions(PurchaseUploadActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(mContext, "Now you will have to enable the camera permission from app settings", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }


    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A null content means the scan was cancelled, so no field is changed.
            if (requestCode == SCAN_IMEI) {
                IntentResult result =
                        IntentIntegrator.parseActivityResult(resultCode, data);
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    // The first scan fills IMEI 1 and later scans go to IMEI 2; with IMEI 1
                    // filled, a third scan replaces IMEI 2.
                    if (TextUtils.isEmpty(et_imei1.getText().toString().trim())) {
                        et_imei1.setText(result.getContents());
                    } else {
                        et_imei2.setText(result.getContents());
                    }
                }
            } else if (requestCode == SCAN_BOX) {
                IntentResult result =
                        IntentIntegrator.parseActivityResult(resultCode, data);
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    et_box.setText(result.getContents());
                }
            }else if (requestCode == RC_BARCODE_CAPTURE) {
                // Only a success code with data is stored; otherwise control falls through to the
                // RESULT_OK check below.
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String imei2 = "";
                        ArrayList<String> barcodeList = data.getStringArrayListExtra("Result");
                        imagePath = data.getStringExtra("ImagePath");
                        LogMgr.i(" imagePath " + imagePath);
                        // An empty list saves nothing and starts no new scan, but the return below
                        // still skips the later block.
                        if (barcodeList.size() > 0) {
                            LogMgr.i("onActivityResult-->Imei 1 = " + barcodeList.get(0));
                            String imei1 = barcodeList.get(0);

                            // IMEI 2 stays "" when only one code is returned or the second entry
                            // is null. For ["A", "B"], A is saved as IMEI1 and B as IMEI2.
                            if (barcodeList.size() > 1 && barcodeList.get(1) != null) {
                                LogMgr.i("onActivityResult-->Imei 2 = " + barcodeList.get(1));
                                imei2 = barcodeList.get(1);
                            }

                            // The dialog covers the synchronous duplicate check and insert on the
                            // main thread.
                            showProgressDialog();

                            SqlHelper sqlHelper = new SqlHelper(mContext);
                            // Only IMEI1 is checked, so a pair whose first IMEI is already stored
                            // is skipped whatever its second IMEI is.
                            if (checkIfEntryIsNotExistsInDB(imei1, imei2)) {
                                LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                                long result = sqlHelper.saveImEI(imei1, imei2, userName, storCode, imagePath);
                                LogMgr.i("onActivityResult-->result = " + result);
                                // saveImEI returns the new row id, so only a positive value
                                // counts. With count 3, a duplicate scan keeps 3 and a new one
                                // shows 4.
                                if (result > 0) {
                                    count++;
                                    tvTotalCount.setText("" + count);
                                }
                            } else {
                                LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");
                            }
                            sqlHelper.close();
                            Toast.makeText(getApplicationContext(), "Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();

                            hideProgressDialog();

                            //Scan Barcode or IMEI
                            scanBarcodeIMEI();
                        }
                        // Returning here keeps a capture result from also passing through the
                        // RESULT_OK block below.
                        return;
                    } else {
                        LogMgr.i("No barcode captured, intent data is null");
                    }
                }
            }
            // Any result with RESULT_OK reaches this block, including the IMEI and box scans after
            // their fields were filled above. Its content is saved as IMEI1 with an empty IMEI2,
            // and another scan is started.
            if (resultCode == RESULT_OK) {
                // "SCAN_RESULT" is the ZXing extra holding the decoded text.
                String contents = data.getStringExtra("SCAN_RESULT");

                IntentResult result = IntentIntegrator.parseActivityResult((resultCode), data);
                if (result != null) {
                    // The image path is updated only when the library parses a result; otherwise
                    // the previous path is kept.
                    imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    Log.e(" imagePath ", imagePath);
                }

                LogMgr.i("onActivityResult-->contents = " + contents);

                showProgressDialog();

                SqlHelper sqlHelper = new SqlHelper(mContext);
                // The same IMEI1 duplicate check applies, so scanning one code twice stores it
                // once.
                if (checkIfEntryIsNotExistsInDB(contents, "")) {
                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                    long res = sqlHelper.saveImEI(contents, "", userName, storCode, imagePath);
                    LogMgr.i("onActivityResult-->result = " + res);
                    if(res > 0)
                    {
                        count++;
                        tvTotalCount.setText("" + count);
                    }
                } else {
                    LogMgr.i("onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");
                }
                sqlHelper.close();
                Toast.makeText(getApplicationContext(), "Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();

                hideProgressDialog();

                //Scan Barcode or IMEI
                scanBarcodeIMEI();
            }
        } catch (Exception ex) {
            // Any exception here, such as missing result data, is only logged, and no next scan is
            // started.
            LogMgr.e("Error SaveImeiDetailsActivity onActivityResult: " + ex.getMessage());
        }
    }

    /**
     * Hide progress dialog.
     */
    private void hideProgressDialog() {
        // The null check covers a hide before any show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // A new dialog is created on every show, so hideProgressDialog dismisses only the latest
        // one.
        progressDialog = Utility.getProgressbar(mContext, "Loading data...", false);
        progressDialog.show();
    }

    /**
     * Check if entry is not exists in database.
     *
     * @param imei1 the first IMEI
     * @param imei2 the second IMEI
     * @return the true or false
     */
    private boolean checkIfEntryIsNotExistsInDB(String imei1, String imei2) {
        // Returns true only when no row has this IMEI1. imei2 is not used in the query.
        boolean flag = true;
        try {
            SqlHelper sqlHelper = new SqlHelper(mContext);

            // Single quotes are doubled so the scanned value stays a string literal
            String Query = "SELECT * FROM Imei WHERE IMEI1 = '" + String.valueOf(imei1).replace("'", "''") + "';";
            LogMgr.i("checkIfEntryIsNotExistsInDB-->Query-->" + Query);
            Cursor c = sqlHelper.SqlQueryEx(Query);
            LogMgr.i("checkIfEntryIsNotExistsInDB-->c.getCount()-->" + c.getCount());
            // Any matching row, even one, marks the entry as already stored.
            if (c != null && c.getCount() > 0) {
                flag = false;
            }
            c.close();
            sqlHelper.close();
        } catch (Exception ex) {
            // A failed query is treated as already stored, so callers skip the insert rather than
            // risk a duplicate.
            flag = false;
            LogMgr.e("checkIfEntryIsNotExistsInDB-->Exception" + ex.getMessage());
        }
        return flag;
    }

    @Override
    public void getResponseData(Bundle bundle) {
        try
        {
            // The method name selects which request this response answers; any other name is
            // ignored.
            String responseType = bundle.getString("methodName");
            LogMgr.i("responseType getResponseData" + responseType);
            if (responseType.equalsIgnoreCase("SaveUploadedSRMSaleInData"))
            {
                String strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse SAVE_UPLOADED_SALE_IN_DATA " + strResponse);
                if (strResponse != null)
                {
                    // Newlines are stripped before Gson parses the body.
                    String responseData = strResponse.replace("\n", "").trim();
                    ImeiSellOutResponse saveSellInResultModal = new Gson().fromJson(responseData, ImeiSellOutResponse.class);
                    if (saveSellInResultModal != null)
                    {
                        // Flag 1 means the server accepted the upload; only then is the local
                        // table cleared, so on any failure the rows stay for a retry.
                        if (saveSellInResultModal.getFlag() == 1)
                        {
                            deleteModelFromTheList();
                            // The counter and label are reset by hand here because onResume does
                            // not run while this screen stays in front.
                            count = 0;
                            tvTotalCount.setText("" + count);
                            clearData();


                            Utility.showCustomDialog(mContext, R.string.app_name, "",
                                    getResources().getString(R.string.upload_success_msg), false,
                                    new IDialogClick() {
                                        @Override
                                        public void handleOkClick() {
                                            // The inventory result is fetched only after the user
                                            // confirms the success dialog, chaining the second
                                            // request.
                                            callGetImeiSellInResultWebService();
                                        }
                                    });
                        } else
                        {
                            // The server's own message is shown and local rows are kept.
                            Utility.showCustomDialog(mContext, 1, "Error!! ", saveSellInResultModal.getMessage(), true, null);
                        }
                    } else
                    {
                        // Reached when Gson returns null, for example for an empty body.
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }
                } else
                {
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            } else if (responseType.equalsIgnoreCase("GetSRMInventoryResult"))
            {
                String strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse GET_RETAILER_INVENTORY_RESULT " + strResponse);
                if (strResponse != null)
                {
                    String responseData = strResponse.replace("\n", "").trim();
                    RetailerInventryResult result = new Gson().fromJson(responseData, RetailerInventryResult.class);
                    if (result != null)
                    {
                        // On success the result is passed whole to SellInUploadResultActivity
                        // through the Constant.UploadedData extra.
                        if (result.getFlag() == 1)
                        {
                            Intent intent = new Intent(this, SellInUploadResultActivity.class);
                            intent.putExtra(Constant.UploadedData, result.getResult());
                            startActivity(intent);
                        } else
                        {
                            // A failed result closes this screen once the user presses OK.
                            Utility.showCustomDialog(mContext, 1, "Error!! ", result.getMessage(), true, new IDialogClick() {
                                @Override
                                public void handleOkClick() {
                                    finish();
                                }
                            });
                        }
                    } else
                    {
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }

                } else
                {
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            }
        } catch (Exception e)
        {
            // Any parse or dialog error is only logged, so the user sees nothing in that case.
            LogMgr.e("Error PurchaseUploadActivity getResponseData: " + e.getMessage());
        }
    }

    public void alertForCheck() {

        // Offers a retry that sends the inventory result request again; Cancel just dismisses.
        Utility.showAlert(this, R.string.alert, -1, "Some error occurred while processing data! Do you want to retry?", false,
                R.string.retry, new DialogInterface.OnClickListener() {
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
                });
    }

    /**
     * Call get imei sell in result web service.
     */
    private void callGetImeiSellInResultWebService() {
        try {
            Bundle bundle = new Bundle();
            // ISDCode and SRMCode are both set from the saved Constant.UserName value.
            JSONObject obj = new JSONObject();
            try {
                obj.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                obj.put("SRMCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));

                LogMgr.e("Param callGetImeiSellInResultWebService : " + obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("methodName", "GetSRMInventoryResult");
            bundle.putString("message", "Fetching...");
            bundle.putString("requestdata", obj.toString());
            // The response comes back in getResponseData under the "GetSRMInventoryResult" branch.
            WebServiceCall wscall = new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.GET_RETAILER_INVENTORY_RESULT);
            wscall.execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error Login callGetImeiSellInResultWebService: " + e.getMessage());
        }
    }

    /**
     * Delete model from the list.
     */
    private void deleteModelFromTheList() {
        // Deletes every row of the Imei table, not only those in the last request, and is called
        // only after a success flag.
        SqlHelper sqlHelper = new SqlHelper(this);
        sqlHelper.deleteAllDataFromDB("Imei");
        sqlHelper.close();
    }
}
