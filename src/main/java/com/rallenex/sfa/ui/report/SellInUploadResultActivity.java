/*
 * Shows the per-category counts from a finished sell-in upload and lets the user open the item
 * details for any category whose count is non-zero. The counts arrive as a RetailerInventryModel
 * in the launching Intent. onCreate looks up the views, registers the row listeners, fills the ten
 * count fields and then restyles the labels of non-zero categories as links. Tapping such a row
 * stores that category's numeric code in flag and, when online, posts a request through
 * WebServiceCall. The reply comes back to getResponseData, which parses it with Gson and on
 * success opens EscalateActivity with the detail list and the same flag, so flag is the state
 * carrying the user's choice from click to response.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.RetailerInventoryResultDetailModel;
import com.rallenex.sfa.model.report.RetailerInventoryResultDetailResponse;
import com.rallenex.sfa.model.report.RetailerInventryModel;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to display the result of final sell-in upload
 */
public class SellInUploadResultActivity extends AppCompatActivity implements View.OnClickListener, IGetWebserviceCallBack {
    /**
     * Rows of the result screen; the total-uploaded and total-accepted rows are looked up but
     * never get a click listener, so only the other eight react to taps.
     */
    LinearLayout layoutTotalUploaded, layoutTotalAccepted, layoutTotalRejected, layoutAlredyApprove, layoutNotMicromax, layoutNotBilled, layoutAlreadyScanned,
            layoutAlreadyActivated, layoutDuplicateImei, layoutImeiCombinationDoesnotMatch;
    /**
     * Value fields that show the raw counts from the model.
     */
    TextView tvTotalUploaded, tvTotalAccepted, tvTotalRejected, tvAlreadyApproveInPrivious, tvNotMicromax, tvNotBilledBySD, tvAlreadyScanned, tvAlreadyActivated, tvDuplicateImei, tvImeiCombinationDoesnotMatch;
    /**
     * Label fields for the eight tappable rows; setLayoutText underlines them and turns them blue
     * when the matching count is non-zero.
     */
    TextView tvTotalRejectedLable, tvAlreadyApproveInPriviousLable, tvNotMicromaxLable, tvNotBilledBySDLable, tvAlreadyScannedLable, tvAlreadyActivatedLable, tvDuplicateImeiLable, tvImeiCombinationDoesnotMatchLable;
    Context mContext;
    /**
     * Category code sent as "Flag" in the request; set in onClick and read again in
     * openEscalateActivity when the response arrives, so the value passed on is whatever the most
     * recent click stored.
     */
    int flag;
    /**
     * Null when the Intent carries no extra under Constant.UploadedData; then no field is filled
     * and onClick returns at once.
     */
    RetailerInventryModel retailerInventryModels;
    String storeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_in_upload_result);
        mContext = this;
        // initViews has to run before setListener and before any setText call, because both
        // dereference the fields it assigns and would otherwise throw NullPointerException.
        initViews();
        setListener();
        retailerInventryModels = (RetailerInventryModel) getIntent().getSerializableExtra(Constant.UploadedData);
        if (retailerInventryModels != null) {
            // Concatenating with "" turns the numeric count into text; passing a bare int to
            // setText would select the overload that treats it as a string resource ID.
            tvTotalUploaded.setText("" + retailerInventryModels.getTotUploadedQty());
            tvTotalAccepted.setText("" + retailerInventryModels.getTotApprovedQty());
            tvTotalRejected.setText("" + retailerInventryModels.getTotRejectedQty());
            tvAlreadyApproveInPrivious.setText("" + retailerInventryModels.getUploadedByYou());
            tvNotMicromax.setText("" + retailerInventryModels.getNonMMXQty());
            tvNotBilledBySD.setText("" + retailerInventryModels.getNotBilledToSD());
            tvAlreadyScanned.setText("" + retailerInventryModels.getUploadedByAnother());
            tvAlreadyActivated.setText("" + retailerInventryModels.getActivated());
            tvDuplicateImei.setText("" + retailerInventryModels.getDuplicateIMEI());
            tvImeiCombinationDoesnotMatch.setText("" + retailerInventryModels.getIMEICombinationMismatch());
            storeCode = retailerInventryModels.getStoreCode();
            setLayoutText(retailerInventryModels);
        }
    }

    /**
     * Thid method is used to set The layout text.
     *
     * @param inventryModel Pass the model that is return form the Server
     */
    private void setLayoutText(RetailerInventryModel inventryModel) {
        //Check for condition whether it is eligible for adding link.
        // if respons has non zero values on ceratin fiels then add link to that.
        if (inventryModel.getTotRejectedQty() != 0) {
            // Each check matches the test in the corresponding onClick case, so a label looks like
            // a link exactly when tapping its row would send a request; with a count of 0 the
            // label keeps its layout styling.
            tvTotalRejectedLable.setText(getClickableLink(getResources().getString(R.string.total_rejected)));
            tvTotalRejectedLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getUploadedByYou() != 0) {
            tvAlreadyApproveInPriviousLable.setText(getClickableLink(getResources().getString(R.string.already_approve)));
            tvAlreadyApproveInPriviousLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getNonMMXQty() != 0) {
            tvNotMicromaxLable.setText(getClickableLink(getResources().getString(R.string.not_mmx)));
            tvNotMicromaxLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getNotBilledToSD() != 0) {
            tvNotBilledBySDLable.setText(getClickableLink(getResources().getString(R.string.not_billed_sd)));
            tvNotBilledBySDLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getUploadedByAnother() != 0) {
            tvAlreadyScannedLable.setText(getClickableLink(getResources().getString(R.string.already_scanned)));
            tvAlreadyScannedLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getActivated() != 0) {
            tvAlreadyActivatedLable.setText(getClickableLink(getResources().getString(R.string.already_activated)));
            tvAlreadyActivatedLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getDuplicateIMEI() != 0) {
            tvDuplicateImeiLable.setText(getClickableLink(getResources().getString(R.string.duplicate)));
            tvDuplicateImeiLable.setTextColor(getResources().getColor(R.color.blue));
        }
        if (inventryModel.getIMEICombinationMismatch() != 0) {
            tvImeiCombinationDoesnotMatchLable.setText(getClickableLink(getResources().getString(R.string.does_not_match)));
            tvImeiCombinationDoesnotMatchLable.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * This methd is used to underline the text so that it looks like a link
     *
     * @param text Pass the text that has to be underlined.
     * @return return SpannableString.
     */
    private SpannableString getClickableLink(String text) {
        // The underline covers the whole string from 0 to its length and adds no click handling;
        // taps are handled by the row listeners set in setListener.
        SpannableString title = new SpannableString(text);
        title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
        return title;
    }

    /**
     * Routes all eight tappable rows to onClick, which tells them apart by view ID.
     */
    private void setListener() {
        layoutTotalRejected.setOnClickListener(this);
        layoutAlredyApprove.setOnClickListener(this);
        layoutNotMicromax.setOnClickListener(this);
        layoutNotBilled.setOnClickListener(this);
        layoutAlreadyScanned.setOnClickListener(this);
        layoutAlreadyActivated.setOnClickListener(this);
        layoutDuplicateImei.setOnClickListener(this);
        layoutImeiCombinationDoesnotMatch.setOnClickListener(this);
    }

    /**
     * Binds every view field from activity_sell_in_upload_result; each ID used here must exist in
     * that layout, or the field stays null and a later call on it fails.
     */
    private void initViews() {
        tvTotalUploaded = (TextView) findViewById(R.id.tvTotalUploaded);
        tvTotalAccepted = (TextView) findViewById(R.id.tvTotalAccepted);
        tvTotalRejected = (TextView) findViewById(R.id.tvTotalRejected);
        tvAlreadyApproveInPrivious = (TextView) findViewById(R.id.tvAlreadyApproveInPrivious);
        tvNotMicromax = (TextView) findViewById(R.id.tvNotMicromax);
        tvNotBilledBySD = (TextView) findViewById(R.id.tvNotBilledBySD);
        tvAlreadyScanned = (TextView) findViewById(R.id.tvAlreadyScanned);
        tvAlreadyActivated = (TextView) findViewById(R.id.tvAlreadyActivated);
        tvDuplicateImei = (TextView) findViewById(R.id.tvDuplicateImei);
        tvImeiCombinationDoesnotMatch = (TextView) findViewById(R.id.tvImeiCombinationDoesnotMatch);
        tvTotalRejectedLable = (TextView) findViewById(R.id.tvTotalRejectedLable);
        tvAlreadyApproveInPriviousLable = (TextView) findViewById(R.id.tvAlreadyApproveInPriviousLable);
        tvNotMicromaxLable = (TextView) findViewById(R.id.tvNotMicromaxLable);
        tvNotBilledBySDLable = (TextView) findViewById(R.id.tvNotBilledBySDLable);
        tvAlreadyScannedLable = (TextView) findViewById(R.id.tvAlreadyScannedLable);
        tvAlreadyActivatedLable = (TextView) findViewById(R.id.tvAlreadyActivatedLable);
        tvDuplicateImeiLable = (TextView) findViewById(R.id.tvDuplicateImeiLable);
        tvImeiCombinationDoesnotMatchLable = (TextView) findViewById(R.id.tvImeiCombinationDoesnotMatchLable);

        layoutTotalUploaded = (LinearLayout) findViewById(R.id.layoutTotalUploaded);
        layoutTotalAccepted = (LinearLayout) findViewById(R.id.layoutTotalAccepted);
        layoutTotalRejected = (LinearLayout) findViewById(R.id.layoutTotalRejected);
        layoutAlredyApprove = (LinearLayout) findViewById(R.id.layoutAlredyApprove);
        layoutNotMicromax = (LinearLayout) findViewById(R.id.layoutNotMicromax);
        layoutNotBilled = (LinearLayout) findViewById(R.id.layoutNotBilled);
        layoutAlreadyScanned = (LinearLayout) findViewById(R.id.layoutAlreadyScanned);
        layoutAlreadyActivated = (LinearLayout) findViewById(R.id.layoutAlreadyActivated);
        layoutDuplicateImei = (LinearLayout) findViewById(R.id.layoutDuplicateImei);
        layoutImeiCombinationDoesnotMatch = (LinearLayout) findViewById(R.id.layoutImeiCombinationDoesnotMatch);
    }

    @Override
    public void onClick(View v) {
        // Without a model there are no counts to test, so every tap is ignored.
        if (retailerInventryModels == null)
            return;
        // Each case sends its own code: rejected 7, already approved 4, NonMMX 1, not billed 2,
        // uploaded by another 5, activated 6, duplicate 3, combination mismatch 8.
        switch (v.getId()) {

            case R.id.layoutTotalRejected:
                // A zero count makes the tap do nothing and leaves flag unchanged.
                if (retailerInventryModels.getTotRejectedQty() != 0) {
                    // Assigned before the connectivity check, so an offline tap still replaces the
                    // stored code even though no request is sent.
                    flag = 7;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutAlredyApprove:
                if (retailerInventryModels.getUploadedByYou() != 0) {
                    flag = 4;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutNotMicromax:
                if (retailerInventryModels.getNonMMXQty() != 0) {
                    flag = 1;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutNotBilled:
                if (retailerInventryModels.getNotBilledToSD() != 0) {
                    flag = 2;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutAlreadyScanned:
                if (retailerInventryModels.getUploadedByAnother() != 0) {
                    flag = 5;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutAlreadyActivated:
                if (retailerInventryModels.getActivated() != 0) {
                    flag = 6;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutDuplicateImei:
                if (retailerInventryModels.getDuplicateIMEI() != 0) {
                    flag = 3;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layoutImeiCombinationDoesnotMatch:
                if (retailerInventryModels.getIMEICombinationMismatch() != 0) {
                    flag = 8;
                    if (Utility.isInternetConnected(mContext))
                        callGetRetailerInventoryRejectedDetail();
                    else
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * This method requests the rejected IMEI details for the current flag
     */
    private void callGetRetailerInventoryRejectedDetail() {
        // The outer catch only logs; if building or starting the call fails, the user sees
        // nothing.
        try {
            Bundle bundle = new Bundle();
            JSONObject parameters = new JSONObject();
            try {
                // Both codes are filled from the user name saved under Constant.UserName.
                parameters.put("ISDCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                parameters.put("SRMCode", SharedPreference.getInstance().getSavedData(mContext, Constant.UserName));
                parameters.put("Flag", flag);

                LogMgr.e("Param callGetRetailerInventoryRejectedDetail : " + parameters.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // getResponseData compares the returned bundle's methodName with this same string and
            // ignores any other reply.
            bundle.putString("methodName", "GetSRMInventoryRejectedDetail");
            bundle.putString("message", "Fetching...");
            bundle.putString("requestdata", parameters.toString());
            // The call runs asynchronously, and its result is delivered to getResponseData through
            // this activity as the callback.
            new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.GET_RETAILER_INVENTORY_REJECTED_DETAIL).execute(bundle);

        } catch (Exception e) {
            LogMgr.e("Error  callGetRetailerInventoryRejectedDetail: " + e.getMessage());
        }
    }

    private void startEscalateActivity() {
        startActivity(new Intent(this, EscalateActivity.class));
    }

    @Override
    public void getResponseData(Bundle bundle) {
        try {
            String responseType = bundle.getString("methodName");
            LogMgr.i("responseType getResponseData" + responseType);

            // Replies for any other method name fall through silently.
            if (responseType.equalsIgnoreCase("GetSRMInventoryRejectedDetail")) {
                String strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse GET_RETAILER_INVENTORY_REJECTED_DETAIL " + strResponse);
                if (strResponse != null) {
                    // Newlines are stripped and the text trimmed before parsing; an empty result
                    // makes Gson return null, which leads to the parse-error dialog below.
                    strResponse = strResponse.replace("\n", "");
                    strResponse = strResponse.trim();
                    RetailerInventoryResultDetailResponse result = new Gson().fromJson(strResponse, RetailerInventoryResultDetailResponse.class);
                    if (result != null) {
                        // A flag of 1 means success and carries the detail list; any other value
                        // shows the server's own message.
                        if (result.getFlag() == 1)
                            openEscalateActivity(result.getResult());
                        else
                            Utility.showCustomDialog(mContext, 1, "Error!! ", result.getMessage(), true, null);
                    } else
                        Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                } else
                    Utility.showCustomDialog(mContext, 1, "Error!! ", "Some error occurred while parsing data.", true, null);
            }
        } catch (Exception e) {
            // Malformed JSON raises an exception from Gson that ends here and is only logged, so
            // the user gets no dialog in that case.
            LogMgr.e("Error ImeiSellInActivity getResponseData: " + e.getMessage());
        }
    }

    /**
     * This method is used to open Escalate detail activity and pass data to it
     *
     * @param result rejected IMEI details returned by the server
     */
    private void openEscalateActivity(ArrayList<RetailerInventoryResultDetailModel> result) {
        // The detail list is sent together with the flag that was in effect when the response
        // arrived.
        Intent intent = new Intent(this, EscalateActivity.class);
        intent.putExtra(Constant.EscalateData, result);
        intent.putExtra(Constant.Flag, flag);
        startActivity(intent);
    }
}
