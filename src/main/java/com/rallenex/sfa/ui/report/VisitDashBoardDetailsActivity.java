/*
 * Lists the dashboard entries passed in through the Intent and, when one is tapped, fetches
 * visitor details for that entry's date and opens VisitorDetailsActivity with them. onCreate needs
 * a DashBoardResultModel list under Constant.DashboardResult and finishes with a toast if it is
 * missing. A tap converts the entry's date from dd/MM/yyyy to yyyy-MM-dd and sends it with the
 * saved user ID through WebServiceCall. getResponseData parses the reply with Gson into a
 * VisitorDetailsResult and either opens the details screen or shows an error dialog.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.DashBoardAdapter;
import com.rallenex.sfa.model.report.DashBoardResultModel;
import com.rallenex.sfa.model.report.VisitorDetailsResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to display the dashBoard visiting details
 */
public class VisitDashBoardDetailsActivity extends BaseActivity implements IGetWebserviceCallBack {
    RecyclerView recyclerDashBoard;
    ArrayList<DashBoardResultModel> boardResultModels;
    DashBoardAdapter dashBoardAdapter;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_dash_board_details);
        init();
        setScreenTitle(getString(R.string.visit_dashboard_title));
        // Set before the adapter and the web call use it as their Context.
        mContext = this;
        initViews();
        boardResultModels = (ArrayList<DashBoardResultModel>) getIntent().getSerializableExtra(Constant.DashboardResult);
        if (boardResultModels != null) {
            dashBoardAdapter = new DashBoardAdapter(mContext, boardResultModels, new DashBoardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String date, int position) {
                    // The position is ignored; only the converted date goes into the request.
                    callDetailsWebService(changeDateFormat(date));
                }
            });
            recyclerDashBoard.setAdapter(dashBoardAdapter);
        } else {
            Toast.makeText(mContext, "Error in getting intent.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * This method is used to change the format of date.
     *
     * @param date date in dd/MM/yyyy format
     * @return date in yyyy-MM-dd format, or the input unchanged if it cannot be parsed
     */
    private String changeDateFormat(String date) {
        // Locale.US keeps the digits and separators fixed whatever the device locale is; parsing
        // is lenient by default, so an out-of-range day rolls into the next month instead of
        // failing.
        SimpleDateFormat DashBoardServiseDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat backenddate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return backenddate.format(DashBoardServiseDate.parse(date));
        } catch (ParseException e) {
            LogMgr.e("DashBoardAdapter-->changeDateFormat-->ParseException" + e.getMessage());
            // Falling back to the unchanged text lets the request still be sent, carrying the
            // original date string.
            return date;
        }
    }

    private void initViews() {
        recyclerDashBoard = (RecyclerView) findViewById(R.id.recyclerDashBoard);
        // Vertical list with a divider between rows.
        recyclerDashBoard.setLayoutManager(new LinearLayoutManager(this));
        recyclerDashBoard.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * This method is used to call webService
     */
    private void callDetailsWebService(String selectedDate) {
        try {
            int userID = SharedPreference.getInstance().getIntSavedData(this, Constant.UserID);
            Bundle bundle = new Bundle();
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("UserID", userID);
                parameters.put("Date", selectedDate);
            } catch (JSONException e) {
                LogMgr.e("VisitDashBoardDetailsActivity-->callDetailsWebService-->JSONException-->" + e.getMessage());
            }
            LogMgr.i("JsonResult: " + parameters.toString());
            bundle.putString("requestdata", parameters.toString());
            bundle.putString("methodName", "GetSalesVisitorInformation");
            bundle.putString("message", "Result...");
            // Asynchronous; the reply arrives in getResponseData.
            new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.GET_SALES_VISITOR_INFORMATION).execute(bundle);
        } catch (Exception e) {
            LogMgr.e("VisitDashBoardDetailsActivity-->callDetailsWebService-->Exception-->" + e.getMessage());
        }
    }

    @Override
    public void getResponseData(Bundle bundle) {
        try {
            // No methodName check is made here, so every reply is treated as visitor information.
            String strResponse = bundle.getString("responsedata");
            LogMgr.i("VisitDashBoardDetailsActivity-->getResponseData-->strResponse " + strResponse);
            // A null response string makes Gson return null, which shows the "No response" dialog.
            VisitorDetailsResult result = new Gson().fromJson(strResponse, VisitorDetailsResult.class);
            if (result != null) {
                if (result.getFlag() == 1) {
                    Intent intent = new Intent(VisitDashBoardDetailsActivity.this, VisitorDetailsActivity.class);
                    intent.putExtra(Constant.VisitorDetails, result.getResult());
                    startActivity(intent);
                } else
                    Utility.showCustomDialog(mContext, 1, "Error", result.getMessage(), false, null);
            } else
                Utility.showCustomDialog(mContext, 1, "Error", "No response", false, null);
        } catch (Exception e) {
            // Unlike a null result, unparseable JSON lands here and also shows a dialog.
            LogMgr.e("VisitDashBoardDetailsActivity-->getResponseData-->Exception-->" + e.getMessage());
            Utility.showCustomDialog(mContext, 1, "Error", "Some exception occurred.", false, null);
        }
    }
}
