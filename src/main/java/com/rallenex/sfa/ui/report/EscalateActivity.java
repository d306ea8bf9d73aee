/*
 * Shows a list of inventory detail records handed over through the launching intent and lets the
 * user tick rows to escalate. Each ticked row becomes an ImeiSellInModel held in modelMap under
 * its adapter position, and unticking removes it. The button copies the map's values into tempList
 * and posts them as ModelList together with ISDCode. WebServiceCall hands the reply back to
 * getResponseData, which parses it and shows a dialog; only a reply with flag 1 lets the user
 * close the screen from that dialog.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.EscalateAdapter;
import com.rallenex.sfa.model.ImeiSellOutResponse;
import com.rallenex.sfa.model.report.ImeiSellInModel;
import com.rallenex.sfa.model.report.RetailerInventoryResultDetailModel;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EscalateActivity extends AppCompatActivity implements IGetWebserviceCallBack {

    RecyclerView EscalateRecyclerView;
    /**
     * Comes from the intent extra in onCreate and backs the adapter; it must be present, because
     * onCreate calls isEmpty on it straight away.
     */
    ArrayList<RetailerInventoryResultDetailModel> retailerInventoryResultDetailModels;
    EscalateAdapter escalateAdapter;

    Button btnEscalate;

    Context mContext;
    String userName;
    /**
     * Read from the intent with 0 as the default; only the values 3, 4 and 8 change behaviour
     * here, by hiding the escalate button.
     */
    int flag;

    /**
     * Replaced on every button click and read by callSaveUploadedDataByUsingEscFlag, so it must be
     * filled before that request is built.
     */
    ArrayList<ImeiSellInModel> tempList = new ArrayList<>();
    /**
     * Keyed by adapter position, so each row adds at most one entry and ticking the same row again
     * overwrites it. HashMap iteration order is unspecified, so ModelList may not follow the
     * on-screen order.
     */
    Map<Integer, ImeiSellInModel> modelMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_escalate);

        // Must be set before initViews, which passes mContext to DividerItemDecoration.
        mContext = this;

        initViews();

        // Read before the adapter is built because the tick callback stamps this value as the
        // retailer code of every selected model.
        userName = SharedPreference.getInstance().getSavedData(EscalateActivity.this, Constant.UserName);

        retailerInventoryResultDetailModels = (ArrayList<RetailerInventoryResultDetailModel>) getIntent().getSerializableExtra(Constant.EscalateData);
        flag = getIntent().getIntExtra(Constant.Flag, 0);

        // For these flags the list is still shown and can be ticked, but nothing can be sent.
        if (flag == 3 || flag == 4 || flag == 8) {
            btnEscalate.setVisibility(View.GONE);
        }

        // With an empty list no adapter is attached; the activity shows a toast and closes itself.
        if (!retailerInventoryResultDetailModels.isEmpty()) {
            escalateAdapter = new EscalateAdapter(EscalateActivity.this, retailerInventoryResultDetailModels, new EscalateAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(RetailerInventoryResultDetailModel retailerInventoryResultDetailModel, int position) {
                    // Only IMEI1 comes from the row; the retailer code is the logged-in user name,
                    // and IMEI2 and the file path are sent as empty strings.
                    ImeiSellInModel sellInModel = new ImeiSellInModel();
                    sellInModel.setiMEI1(retailerInventoryResultDetailModel.getIMEINumber1());
                    sellInModel.setRetailerCode(userName);
                    sellInModel.setiMEI2("");
                    sellInModel.setFilePath("");
                    modelMap.put(position,sellInModel);
                }

                @Override
                public void onItemUncheck(RetailerInventoryResultDetailModel retailerInventoryResultDetailModel, int position) {
                    modelMap.remove(position);
                }
            });
            EscalateRecyclerView.setAdapter(escalateAdapter);
        } else {
            Toast.makeText(mContext, "List is empty!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * To initialize all views
     */
    private void initViews() {
        EscalateRecyclerView = findViewById(R.id.EscalateRecyclerView);
        btnEscalate = findViewById(R.id.btnEscalate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        EscalateRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        EscalateRecyclerView.setLayoutManager(layoutManager);

        btnEscalate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current selection so later ticks or unticks cannot change the list
                // already handed to the request.
                tempList = new ArrayList<ImeiSellInModel>(modelMap.values());
                // Connectivity is checked before the selection, so with no network the user sees
                // that message even when nothing is ticked.
                if (Utility.isInternetConnected(EscalateActivity.this)) {
                    if(tempList.size() > 0){
                        callSaveUploadedDataByUsingEscFlag();
                    }else{
                        Toast.makeText(EscalateActivity.this,"Please select at least one IMEI",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EscalateActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Web service call to save the selected IMEIs with the escalation flag
     */
    private void callSaveUploadedDataByUsingEscFlag() {
        try {
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject();
            try {
                params.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                // Gson needs the TypeToken to serialise the generic list; re-parsing the text into
                // a JSONArray makes ModelList a nested array instead of a quoted string.
                String jsonStr = new Gson().toJson(tempList, new TypeToken<ArrayList<ImeiSellInModel>>() {}.getType());
                JSONArray jsonArray = new JSONArray(jsonStr);
                params.put("ModelList", jsonArray);
                LogMgr.e("Param callSaveUploadedDataByUsingEscFlag : " + params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getResponseData matches on this same method name, so both strings must change
            // together.
            bundle.putString("methodName", "SaveSRMUploadedDataByUsingEscFlag");
            bundle.putString("message", "Fetching...");
            bundle.putString("requestdata", params.toString());
            new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.SAVE_UPLOADED_DATA_BY_USING_ESC_FLAG).execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error  callSaveUploadedDataByUsingEscFlag: " + e.getMessage());
        }
    }

    @Override
    public void getResponseData(Bundle bundle) {
        try {
            String strResponse;
            String responseType = bundle.getString("methodName");
            LogMgr.i("responseType getResponseData" + responseType);

            if (responseType.equalsIgnoreCase("SaveSRMUploadedDataByUsingEscFlag")) {
                strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse SAVE_UPLOADED_DATA_BY_USING_ESC_FLAG " + strResponse);
                // Newlines are stripped and the text trimmed before Gson parses it.
                strResponse = strResponse == null ? null : strResponse.replace("\n", "").trim();
                if (strResponse != null) {

                    ImeiSellOutResponse sellOutResponse = new Gson().fromJson(strResponse, ImeiSellOutResponse.class);

                    if (sellOutResponse != null) {

                        // On success the dialog shows the server's message and its OK button
                        // finishes the activity; any other flag shows the message as an error and
                        // leaves the screen open, so the selection can be sent again.
                        if (sellOutResponse.getFlag() == 1) {

                            Utility.showCustomDialog(mContext, R.string.app_name, "", sellOutResponse.getMessage(), false, new IDialogClick() {
                                @Override
                                public void handleOkClick() {
                                    finish();
                                }
                            });

                        } else {
                            Utility.showCustomDialog(mContext, 1, "Error!! ", sellOutResponse.getMessage(), true, null);
                        }
                    } else {
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }
                } else {
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            }
        } catch (Exception e) {
            // Any failure while handling the reply, such as malformed JSON, is only logged, and
            // the user sees no dialog.
            LogMgr.e("Error EscalateActivity getResponseData: " + e.getMessage());
        }
    }
}
