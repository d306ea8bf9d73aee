/*
 * Runs a stock audit screen in which the user picks a distributor or partner, scans barcodes into
 * a local StockAudit table, uploads the pending rows and then closes the audit on the server. The
 * partner list, the audit close and the batch save go through WebServiceCall, which reports back
 * to getResponseData keyed by method name. The row-by-row upload runs in the UploadStockAuditData
 * background task instead. The fields storeId and count are shared by every step: a scan is stored
 * only once storeId is set, and an audit can be closed only when count, the number of pending
 * rows, is zero. Scanning loops: each accepted scanner result reopens the scanner until the user
 * cancels it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.rallenex.sfa.ui.home.HomeActivity;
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

public class StockAuditFragment extends Fragment implements View.OnClickListener, IGetWebserviceCallBack {
    /**
     * The spnSdRdsPartner button acts as a picker: its label shows the chosen partner, or the
     * select_sd placeholder text when none is chosen, and other code compares against that text.
     */
    Button spnSdRdsPartner,btnScan,btnAuditUpload,btnAuditViewPending,btncompleted;
    RadioButton rbBox, rbImei;

    private RadioGroup rbscanType;
    /**
     * storeId holds the StoreID of the chosen partner, and an empty value means none is chosen;
     * selectedScanType is "B" or "I" and is written into the ByBoxId column of each scanned row.
     */
    String storeId,selectedScanType;
    /**
     * Holds the number of pending StockAudit rows. It is re-read from the database on resume and
     * after deletes, and incremented in memory after each successful insert.
     */
    int count;
    TextView tvTotalCount;
    /**
     * Filled from the GetMCMLoginSDPartner response and indexed in parallel with the names shown
     * in the picker dialog.
     */
    ArrayList<LoginSDPartnerModel>loginSDPartner=new ArrayList<>();

    /**
     * Path of the barcode image from the last scan; it is read when building the Base64 image
     * column of the inserted row.
     */
    private String imagePath;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogMgr.i("StockAuditFragment-->onCreateView");
        View view = inflater.inflate(R.layout.fragment_stock_audit, container, false);
        initViews(view);
        setListener();
        return view;
    }

    private void setListener() {
        spnSdRdsPartner.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnAuditUpload.setOnClickListener(this);
        btnAuditViewPending.setOnClickListener(this);
        btncompleted.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogMgr.i("StockAuditFragment-->onResume");
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_activity_stock_audit));
        // Re-reads the pending count from the table each time the screen resumes, so the counter
        // matches rows changed on other screens such as the pending preview.
        SqlHelper helper = new SqlHelper(getActivity());
        count = helper.getStockAuditPendingRecordCount();
        helper.close();
        tvTotalCount.setText(count + "");
    }

    private void initViews(View view) {
        spnSdRdsPartner=(Button)view.findViewById(R.id.spnSdRdsPartner);
        btnScan=(Button)view.findViewById(R.id.btnScan);
        btnAuditUpload=(Button)view.findViewById(R.id.btnAuditUpload);
        btnAuditViewPending=(Button)view.findViewById(R.id.btnAuditViewPending);
        btncompleted=(Button)view.findViewById(R.id.btncompleted);
        tvTotalCount=(TextView)view.findViewById(R.id.tvTotalCount);

        rbBox=(RadioButton)view.findViewById(R.id.rbBox);
        rbImei=(RadioButton)view.findViewById(R.id.rbImei);
        rbscanType=(RadioGroup)view.findViewById(R.id.rbscanType);

        // Starts at "B" because the radio listener fires only when the checked button changes, so
        // this value stands until the user picks another option.
        selectedScanType="B";
        rbscanType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getIMEIRadioButtonSelected();
            }
        });
        // Fetches the partner list as soon as the view is built; the response only stores the
        // list, and the chooser opens later when the picker button is tapped.
        callGetListWebservice();
    }

    private void getIMEIRadioButtonSelected() {
        // Maps the checked radio button to the scan type code; any other id leaves the previous
        // value unchanged.
        int selectedId = rbscanType.getCheckedRadioButtonId();
        if(selectedId==R.id.rbBox)
            selectedScanType="B";
        else if(selectedId==R.id.rbImei)
            selectedScanType="I";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnAuditUpload:
                // Upload is offered only when local rows are pending, which is tracked by the
                // count field rather than by a fresh query.
                if(count>0)
                {
                    if(Utility.isInternetConnected(getActivity()))
                        callSubmitDataWebService();
                    else
                        Toast.makeText(getActivity(), "Internet is not connected", Toast.LENGTH_SHORT).show();

                }
                else
                    Toast.makeText(getActivity(),"Nothing to save.", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btnAuditViewPending:
                startActivity(new Intent(getActivity(), StockAuditPreviewActivity.class));
                break;

            case R.id.btnScan:
                // A partner counts as chosen when the button label no longer equals the select_sd
                // placeholder text.
                if(spnSdRdsPartner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_sd)))
                    Toast.makeText(getActivity(),"Please select SD/RDS/Partner First", Toast.LENGTH_SHORT).show();
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            // Returns without scanning; when the permission is granted,
                            // onRequestPermissionsResult starts the scan instead.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            return;
                        }
                    }

                    scanIMEI();
                }
                break;
            case R.id.btncompleted:
                // Closing requires that every scanned row has been uploaded, i.e. count is zero.
                if(count>0)
                    Toast.makeText(getActivity(),"Please save all records before closing audit.", Toast.LENGTH_SHORT).show();
                else
                {
                    if(Utility.isInternetConnected(getActivity()))
                    {
                        if (!TextUtils.isEmpty(storeId))
                        {
                            callCloseAuditWebservice();
                        }
                        else
                            Toast.makeText(getActivity(),"Please select SD/RDS/Partner First", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getActivity(), "Internet is not connected", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.spnSdRdsPartner:
                // The partner can be changed freely when nothing is pending or no partner is
                // chosen yet; otherwise the confirmation dialog discards pending scans first.
                // Example: with count 3 and a partner chosen, a tap opens the confirmation dialog
                // instead of the list.
                if (count == 0 || (TextUtils.isEmpty(storeId) && spnSdRdsPartner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_sd))))
                {
                    // With no cached list this only starts a fetch; the user has to tap again once
                    // the response has filled loginSDPartner.
                    if (loginSDPartner.size() == 0)
                        callGetListWebservice();
                    else
                        setLoginSDPArtnerSpiner();
                }
                else
                    openConfirmationDialog();
                break;
        }
    }

    private void openConfirmationDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SqlHelper helper = new SqlHelper(getActivity());
                // Drops every pending scan, because the stored rows carry the old partner's code
                // in SDCode; the count is then re-read from the table rather than set to zero.
                helper.deleteAllDataFromDB("StockAudit");
                count = helper.getStockAuditPendingRecordCount();
                helper.close();
                tvTotalCount.setText(count + "");
                spnSdRdsPartner.setText(getResources().getString(R.string.select_sd));
                // Clearing storeId together with the label returns the screen to the no-partner
                // state that the scan and close checks test for.
                storeId="";
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        Utility.showAlert(getActivity(), R.string.alert, -1, getResources().getString(R.string.sd_change_msg),
                true, R.string.ok, clickListener, R.string.cancel, cancelListener);

    }

    private void callCloseAuditWebservice() {
        try {
            String METHOD_NAME = "CloseStockAuditData";
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject();
            try {
                // The request names the user and the currently chosen store; the server's reply is
                // handled in the CloseStockAuditData branch of getResponseData.
                params.put("UserID", SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID));
                params.put("StoreID", storeId );

                LogMgr.i("json : " + params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", METHOD_NAME);
            bundle.putString("message", "Loading...");
            bundle.putString("requestdata", params.toString());
            // WebServiceCall receives this fragment as its callback, so the outcome arrives in
            // getResponseData with methodName set to CloseStockAuditData.
            new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.CLOSE_STOCK_AUDIT_DATA).execute(bundle);

        } catch (Exception e) {
            LogMgr.e("Error callCloseAuditWebservice : " + e.getMessage());
        }
    }

    private void callSubmitDataWebService() {
        if (Utility.isInternetConnected(getActivity())) {
            try {
                LogMgr.i("StockAuditActivity-->callImeiSellInUploadService-->Internet Connected");
                // Uploads the rows one by one in a background task; its onPostExecute shows the
                // outcome and refreshes the counter.
                new UploadStockAuditData().execute();

            } catch (Exception e) {
                LogMgr.e("Error callSubmitDataWebService : " + e.getMessage());
            }
        } else {
            Toast.makeText(getActivity(), "Internet is not connected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends every pending row in one request under the user's code; a success reply in
     * getResponseData deletes all local StockAudit rows.
     */
    private void callUploadStockWebService() {
        try {
            String METHOD_NAME = "SaveUploadedStockAuditData";
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject();
            try {
                SqlHelper helper = new SqlHelper(getActivity());
                params.put("UserCode", SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName));
                Gson gson = new Gson();
                // The rows are serialised to a JSON string and then parsed into a JSONArray, so
                // ModelList nests as a real array rather than as a quoted string.
                String array = gson.toJson(helper.getStockAuditData(), new TypeToken<ArrayList<ImeiSellInModel>>() {
                }.getType());
                params.put("ModelList", new JSONArray(array));
                LogMgr.e("Param callUploadStockWebService : " + params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("methodName", METHOD_NAME);
            bundle.putString("message", "Uploading...");
            bundle.putString("requestdata", params.toString());
            new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.SAVE_UPLOADED_STOCK_AUDIT_DATA).execute(bundle);

        } catch (Exception e) {
            LogMgr.e("Error callCloseAuditWebservice : " + e.getMessage());
        }
    }
    private void callGetListWebservice() {
        if (Utility.isInternetConnected(getActivity())) {
            try {

                String METHOD_NAME = "GetMCMLoginSDPartner";
                Bundle bundle = new Bundle();
                JSONObject params = new JSONObject();
                try {
                    params.put("UserID", SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID));
                    // Fixed filter values for the partner query, sent as strings exactly as
                    // written.
                    params.put("ChannelHierarchyID", "2");
                    params.put("StoreName", "");
                    params.put("GeoMasterId", "");
                    params.put("ChannelStatus", "1");
                    params.put("IsSellOutPage", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                bundle.putString("methodName", METHOD_NAME);
                bundle.putString("message", "Getting...");
                bundle.putString("requestdata", params.toString());
                // The reply is routed to the GetMCMLoginSDPartner branch of getResponseData, which
                // replaces loginSDPartner.
                new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.GET_MCM_LOGIN_SD_PARTNER).execute(bundle);

            } catch (Exception e) {
                LogMgr.e("Error callGetListWebservice : " + e.getMessage());
            }
        } else {
            Toast.makeText(getActivity(), "Internet is not connected", Toast.LENGTH_SHORT).show();
        }
    }

    private void scanIMEI() {
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        // Turning on the barcode image makes the scan result carry an image path extra, which
        // onActivityResult reads into imagePath.
        integrator.setBarcodeImageEnabled(true);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Request code that ties the camera permission request in onClick to its result here.
     */
    private static final int REQUEST_CAMERA = 356;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogMgr.i("StockAuditFragment-->onRequestPermissionsResult");
        // Results for other request codes, and an empty grant array, are ignored.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanIMEI();

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A true rationale flag means the user may still be asked, so the request is
                // explained and repeated; false after a denial means the system will no longer
                // prompt and the setting must be changed by hand.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {

                    //Permission explanation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("This permission is important to scan the IMEI.").setTitle("Important permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        }
                    });

                    builder.create().show();

                } else {
                    Toast.makeText(getActivity(), "Now you will have to enable the camera permission from app settings", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogMgr.i("StockAuditFragment-->onActivityResult");
        // Only an OK result is processed; a cancelled scan falls through, so the scan loop ends
        // there.
        if (resultCode == Activity.RESULT_OK) {
            try {
                String contents = data.getStringExtra("SCAN_RESULT");
                LogMgr.i("StockAuditActivity-->onActivityResult-->contents = " + contents);

                IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                LogMgr.i("scan format>--" + scanningResult.getFormatName());

                // The image path is taken from the raw intent extra once the scan result has been
                // parsed.
                if (scanningResult != null)
                    imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                LogMgr.i("StockAuditActivity-->onActivityResult--> imagePath " + imagePath);
                showProgressDialog();
                int x = 0;
                // Accepts values 15 to 20 characters long inclusive; for example, a 15-character
                // code passes and a 14-character one gets the "valid value" toast.
                if (!TextUtils.isEmpty(contents) && contents.length() >= 15 && contents.length() <= 20) {

                    SqlHelper sqlHelper = new SqlHelper(getActivity());

                    // The duplicate check covers the whole table regardless of SDCode, so the same
                    // code cannot be stored twice even under different partners.
                    if (checkIfEntryIsNotExistsInDB(contents))
                    {
                        // Without a chosen partner the row would have no SDCode, so nothing is
                        // inserted and the user is told to scan again.
                        if (!TextUtils.isEmpty(storeId))
                        {
                            LogMgr.i("StockAuditActivity-->onActivityResult-->checkIfEntryIsNotExistsInDB = imei not exist");
                            if(selectedScanType.equalsIgnoreCase("B"))
                            {
                                // The code and store id go through sqlEscapeString, which quotes
                                // them and doubles any embedded quote; the Base64 image string is
                                // placed inside plain quotes.
                                x = sqlHelper.SqlInsertQry("Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) Values (" + DatabaseUtils.sqlEscapeString(contents) + ",'B'," + DatabaseUtils.sqlEscapeString(storeId) + ",'" + Utility.getBase64ImageString(getActivity(), imagePath) + "')");
                                LogMgr.i("StockAuditActivity-->: Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) Values ('" + contents + "','B','" + storeId + "','" + Utility.getBase64ImageString(getActivity(), imagePath)+"')");
                            }
                            else if(selectedScanType.equalsIgnoreCase("I"))
                            {
                                x = sqlHelper.SqlInsertQry("Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) Values (" + DatabaseUtils.sqlEscapeString(contents) + ",'I'," + DatabaseUtils.sqlEscapeString(storeId) + ",'" + Utility.getBase64ImageString(getActivity(), imagePath) + "')");
                                LogMgr.i("StockAuditActivity-->: Insert Into StockAudit (IMEI1, ByBoxId,SDCode,IMEIImageData) Values ('" + contents + "','I','" + storeId + "','" + Utility.getBase64ImageString(getActivity(), imagePath) + "')");

                            }
                            sqlHelper.close();
                            LogMgr.i("StockAuditActivity-->onActivityResult-->result = " + x);

                            // A positive insert result bumps the in-memory count, which avoids
                            // re-querying the table after every scan.
                            if (x > 0) {
                                ++count;
                                tvTotalCount.setText(count + "");
                            }

                        }
                        else
                            Toast.makeText(getActivity(), "Please scan again ", Toast.LENGTH_LONG).show();
                    }
                    else
                        LogMgr.i("StockAuditActivity-->onActivityResult-->checkIfEntryIsNotExistsInDB = imei exist");

                    // Shown for new and duplicate scans alike, so the total reflects only rows
                    // actually stored.
                    Toast.makeText(getActivity(), "Total scanned IMEIs = " + count, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Please scan valid value ", Toast.LENGTH_LONG).show();
                hideProgressDialog();
                // Reopens the scanner straight away for continuous scanning; an exception in the
                // steps above skips this, which also ends the loop.
                scanIMEI();
            } catch (Exception ex) {
                try {
                    LogMgr.e("Error StockAuditActivity--> onActivityResult: " + ex.getMessage());
                } catch (Exception ex1) {
                    LogMgr.e("Error StockAuditActivity--> onActivityResult: " + ex1.getMessage());

                }

            }

        }

    }

    private void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Keeps the dialog in the field so hideProgressDialog can dismiss it; hide tolerates a dialog
     * that was never created.
     */
    private void showProgressDialog() {
        progressDialog = Utility.getProgressbar(getActivity(), "Loading data...", false);
        progressDialog.show();
    }

    /**
     * Returns true when no StockAudit row has this IMEI1. Any exception returns false, so a failed
     * lookup is treated as a duplicate and the scan is not stored.
     */
    private boolean checkIfEntryIsNotExistsInDB(String sImei) {
        try {
            SqlHelper sqlHelper = new SqlHelper(getActivity());
            String query = "SELECT * FROM  StockAudit WHERE IMEI1 = " + DatabaseUtils.sqlEscapeString(sImei) + ";";
            LogMgr.i("checkIfEntryIsNotExistsInDB-->Query-->" + query);
            Cursor checkCursor = sqlHelper.SqlQueryEx(query);
            LogMgr.i("checkIfEntryIsNotExistsInDB-->c.getCount()-->" + checkCursor.getCount());
            if (checkCursor != null && checkCursor.getCount() > 0) {
                checkCursor.close();
                sqlHelper.close();
                return false;
            } else {
                checkCursor.close();
                sqlHelper.close();
                return true;
            }

        } catch (Exception ex) {
            LogMgr.e("checkIfEntryIsNotExistsInDB-->Exception" + ex.getMessage());

            return false;
        }
    }

    @Override
    public void getResponseData(Bundle data) {
        // Dispatches on the methodName that WebServiceCall echoes back; the three branches match
        // the three method names sent by this fragment.
        String strResponse = data.getString("responsedata");
        String methodName = data.getString("methodName");
        LogMgr.i("Login-->getResponseData-->strResponse " + strResponse);
        if (methodName.equalsIgnoreCase("GetMCMLoginSDPartner")) {
            LogMgr.i("getResponseData : GetMCMLoginSDPartner");
            try {
                LoginSDPartnerResponseModel responseModel = new Gson().fromJson(strResponse, LoginSDPartnerResponseModel.class);
                if (responseModel != null) {
                    if (responseModel.getFlag() == 1) {
                        // The old list is emptied and then the field is pointed at the server's
                        // list, which the picker indexes by position.
                        loginSDPartner.clear();
                        loginSDPartner = responseModel.getResult();
                    } else {
                        Utility.showCustomDialog(getActivity(), 1, "Error", responseModel.getMessage(), false, null);
                    }
                } else
                    Utility.showCustomDialog(getActivity(), 1, "Error", "No response", false, null);
            } catch (Exception ex) {
                LogMgr.e("Exception in GET_MCM_LOGIN_SD_PARTNER");
                Utility.showCustomDialog(getActivity(), 1, "Error", "Some error occurred", false, null);
            }


        } else if (methodName.equalsIgnoreCase("CloseStockAuditData")) {
            LogMgr.i("getResponseData : CloseStockAuditData");
            try {
                ImeiSellOutResponse responseModel = new Gson().fromJson(strResponse, ImeiSellOutResponse.class);
                if (responseModel != null) {
                    if (responseModel.getFlag() == 1) {
                        Utility.showCustomDialog(getActivity(), 1, "Success", responseModel.getMessage(), false, new IDialogClick() {
                            @Override
                            public void handleOkClick() {
                                // After a successful close, the OK button resets the partner so
                                // that the next audit has to start with a new selection.
                                storeId="";
                                spnSdRdsPartner.setText(getResources().getString(R.string.select_sd));
                            }
                        });
                    } else {
                        Utility.showCustomDialog(getActivity(), 1, "Error", responseModel.getMessage(), false, null);
                    }
                } else
                    Utility.showCustomDialog(getActivity(), 1, "Error", "No response", false, null);
            } catch (Exception ex) {
                LogMgr.e("Exception in CLOSE_STOCK_AUDIT_DATA");
                Utility.showCustomDialog(getActivity(), 1, "Error", "Some error occurred.", false, null);
            }

        } else if (methodName.equalsIgnoreCase("SaveUploadedStockAuditData")) {
                 LogMgr.i("getResponseData : SaveUploadedStockAuditData");
                 try {
                     // Newlines are removed from the response before Gson parses it.
                     ImeiSellOutResponse responseModel = new Gson().fromJson(strResponse.replace("\n","").trim(), ImeiSellOutResponse.class);
                     if (responseModel != null) {
                         if (responseModel.getFlag() == 1) {
                             Utility.showCustomDialog(getActivity(), 1, "Success", responseModel.getMessage(), false, new IDialogClick() {
                                 @Override
                                 public void handleOkClick() {
                                     SqlHelper sqlHelper = new SqlHelper(getActivity());
                                     // The batch save sent every row, so on success the whole
                                     // local table is cleared and the counter re-read.
                                     sqlHelper.deleteAllStockAuditFromDB();
                                     count = sqlHelper.getStockAuditPendingRecordCount();
                                     sqlHelper.close();
                                     tvTotalCount.setText(count + "");
                                     LogMgr.i("ImeiSellInActivity-->callImeiSellInUploadService-->sqlHelper.deleteAllStockAuditFromDB();");
                                 }
                             });
                         } else {
                             Utility.showCustomDialog(getActivity(), 1, "Error", responseModel.getMessage(), false, null);
                         }
                     } else
                         Utility.showCustomDialog(getActivity(), 1, "Error", "No response", false, null);
                 } catch (Exception ex) {
                     LogMgr.e("Exception in CLOSE_STOCK_AUDIT_DATA");
                     Utility.showCustomDialog(getActivity(), 1, "Error", "Some error occurred.", false, null);
                 }

             }
    }

    private void setLoginSDPArtnerSpiner() {
        // Builds the label array in the same order as loginSDPartner, so a tapped position maps
        // straight back to its model.
        String[] loginSdPartnerArray = new String[loginSDPartner.size()];
        int i = 0;
        for (LoginSDPartnerModel list : loginSDPartner)
            loginSdPartnerArray[i++] = list.getStoreCodeAndName();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, loginSdPartnerArray);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_sd)
                .setSingleChoiceItems(spinnerArrayAdapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        spnSdRdsPartner.setText(loginSdPartnerArray[position]);
                        // The label and storeId are set together; the scan, close and picker
                        // checks each rely on one of the two.
                        storeId = loginSDPartner.get(position).getStoreID();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    /**
     * Background upload that posts each pending row as its own request and deletes each accepted
     * row locally, stopping at the first rejected one.
     */
    class UploadStockAuditData extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false for an empty table, because the loop never runs and onPostExecute then
            // shows the error dialog.
            boolean isValidData = false;
            try {
                SqlHelper sqlHelper = new SqlHelper(getActivity());
                Cursor cursor = sqlHelper.SqlQueryEx("Select * from StockAudit");
                ArrayList<StockAuditModel> alStockDataModel;
                if (cursor != null && cursor.moveToFirst()) {
                    isValidData = false;
                    do {
                        // A fresh one-element list per row makes each request's ModelList carry
                        // exactly one record.
                        alStockDataModel = new ArrayList<>();
                        StockAuditModel modelStockData = new StockAuditModel();
                        int ID = cursor.getInt(cursor.getColumnIndex("ID"));
                        modelStockData.setIMEI1(cursor.getString(cursor.getColumnIndex("IMEI1")));
                        modelStockData.setSDCode(cursor.getString(cursor.getColumnIndex("SDCode")));
                        modelStockData.setByBoxId(cursor.getString(cursor.getColumnIndex("ByBoxId")));
                        modelStockData.setIMEIImageData(cursor.getString(cursor.getColumnIndex("IMEIImageData")));

                        alStockDataModel.add(modelStockData);


                        // The request body pairs the user's code with that single-record
                        // ModelList, in the same shape as the batch save.
                        JSONObject params1 = new JSONObject();
                        try {
                            params1.put("UserCode", SharedPreference.getInstance().getSavedData(getActivity(),
                                    Constant.UserName));


                            Gson gson = new Gson();
                            String array = gson.toJson(alStockDataModel, new TypeToken<ArrayList<ImeiSellInModel>>() {
                            }.getType());
                            params1.put("ModelList", new JSONArray(array));
                            LogMgr.e("Param callImeiSellInUploadService : " + params1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        String postUrl = "https://api.stock-audit.example/AJAX/service.svc/SaveUploadedStockAuditData";

                        // Each record is uploaded on its own and removed locally once accepted
                        if (Utility.httpPostUpload(postUrl, params1.toString())) {

                            isValidData = true;
                            // Deleting by ID means rows already accepted are not sent again on a
                            // retry. Example: with five rows and the third rejected, two are
                            // deleted and three remain, and the counter shows 3 after the dialog's
                            // OK.
                            sqlHelper.SqlInsertQry("delete from StockAudit where ID=" + ID);
                            LogMgr.i("ImeiSellInActivity-->callImeiSellInUploadService-->delete from StockAudit where ID=" + ID);
                        } else {
                            // The first rejection closes the cursor and database and returns
                            // false, leaving the rejected row and all later rows pending.
                            cursor.close();
                            sqlHelper.close();
                            return false;
                        }
                    } while (cursor.moveToNext());
                    // Reached only when every row was accepted.
                    isValidData = true;
                }
                cursor.close();
                sqlHelper.close();


            } catch (Exception ex) {
                LogMgr.e("UploadDataService-->onHandleIntent: " + ex.getMessage());

            }
            return isValidData;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // This is the task's own dialog, created in onPreExecute, not the fragment's
            // progressDialog field.
            progressDialog.dismiss();
            // Both outcomes re-read the count on OK, since a partial upload leaves some rows
            // behind.
            if (result) {
                Utility.showCustomDialog(getActivity(), R.string.app_name, "", getResources().getString(R.string.upload_success), false, new IDialogClick() {
                    @Override
                    public void handleOkClick() {
                        SqlHelper sqlHelper = new SqlHelper(getActivity());
                        count = sqlHelper.getStockAuditPendingRecordCount();
                        sqlHelper.close();
                        tvTotalCount.setText(count + "");
                    }
                });
            } else {
                Utility.showCustomDialog(getActivity(), 1, "Error!! ",
                        "Some error occurred in submitting data." + "Please try again.", true, new IDialogClick() {
                    @Override
                    public void handleOkClick() {
                        SqlHelper sqlHelper = new SqlHelper(getActivity());
                        count = sqlHelper.getStockAuditPendingRecordCount();
                        sqlHelper.close();
                        tvTotalCount.setText(count + "");
                    }
                });
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is showing for the whole
            // upload.
            progressDialog = ProgressDialog.show(getActivity(), null, "Uploading Data...");
        }
    }


}
