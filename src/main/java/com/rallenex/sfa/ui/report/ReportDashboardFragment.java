/*
 * Report menu fragment whose entries depend on the saved user type. The attendance report and
 * visit dashboard icons open their activities directly. The sell-in upload icon instead posts a
 * GetSRMInventoryResult request. When that reply carries flag 1, its result is passed to
 * SellInUploadResultActivity; otherwise an error dialog is shown. The fragment is both the click
 * listener and the web service callback, and it ties request and reply together through the
 * methodName string.
 */
package com.rallenex.sfa.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.RetailerInventryResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.utils.BaseFragment;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDashboardFragment extends BaseFragment implements IGetWebserviceCallBack {
    private ImageView ivIsdAttendanceReport, ivIsdAttendanceImage,iv_visit_dashboard_image,iv_SellInUpload;
    private LinearLayout layoutSellInUpload,layoutVisitDashboard,layoutimage;

    /**
     * Returns a new instance each time, with no arguments bundle.
     */
    public static ReportDashboardFragment getInstance() {
        return new ReportDashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.isd_report_dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ids are looked up in the host activity's view tree, after the fragment's view has
        // been created.
        ivIsdAttendanceReport = getActivity().findViewById(R.id.iv_isd_attendance_report);

        ivIsdAttendanceImage = getActivity().findViewById(R.id.iv_isd_attendance_image);

        iv_visit_dashboard_image=getActivity().findViewById(R.id.iv_visit_dashboard_image);

        iv_SellInUpload=getActivity().findViewById(R.id.iv_SellInUpload);

        layoutSellInUpload=getActivity().findViewById(R.id.layoutSellInUpload);

        layoutVisitDashboard=getActivity().findViewById(R.id.layoutVisitDashboard);

        layoutimage=getActivity().findViewById(R.id.layoutimage);

        // The fragment itself handles the clicks, and its onClick switches on the view id.
        ivIsdAttendanceReport.setOnClickListener(this);
        ivIsdAttendanceImage.setOnClickListener(this);
        iv_visit_dashboard_image.setOnClickListener(this);
        iv_SellInUpload.setOnClickListener(this);

        // The saved user type must be present, since equalsIgnoreCase is called on it. The
        // comparison ignores case, so "sd" matches "SD".
        String userType= SharedPreference.getInstance().getSavedData(getActivity(),Constant.UserType);

        //For usertype MD/SD/RDS we show the sell in upload button
        LogMgr.i("ReportDashboardFragment--> userType ************ : "+userType);

        // MD, SD and RDS users see only the sell-in upload entry; every other type sees only the
        // visit dashboard entry. layoutimage is hidden in both branches.
        if(userType.equalsIgnoreCase("MD") || userType.equalsIgnoreCase("SD")
                || userType.equalsIgnoreCase("RDS")){

            layoutSellInUpload.setVisibility(View.VISIBLE);
            layoutVisitDashboard.setVisibility(View.GONE);
            layoutimage.setVisibility(View.GONE);

        }else{

            layoutSellInUpload.setVisibility(View.GONE);
            layoutVisitDashboard.setVisibility(View.VISIBLE);
            layoutimage.setVisibility(View.GONE);
        }




    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_isd_attendance_report:
                startActivity(new Intent(getActivity(), ISDAttendanceReportActivity.class));
                break;
            case R.id.iv_isd_attendance_image:
                startActivity(new Intent(getActivity(), ISDAttendanceImageActivity.class));
                break;
            case R.id.iv_SellInUpload:
                // This is the only entry that makes a network request instead of opening a screen.
                callGetImeiSellInResultWebService();
                break;
            case R.id.iv_visit_dashboard_image:
                startActivity(new Intent(getActivity(), VisitDashboardActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Web service call to get retailer inventory result
     */
    private void callGetImeiSellInResultWebService() {
        try {
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject();
            try {
                // ISDCode and SRMCode both carry the same saved user name.
                params.put("ISDCode", SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName));
                params.put("SRMCode", SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName));
                LogMgr.i("Param callGetImeiSellInResultWebService : " + params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getResponseData accepts the reply only if its methodName equals this string,
            // compared without regard to case.
            bundle.putString("methodName", "GetSRMInventoryResult");
            bundle.putString("message", "Fetching...");
            bundle.putString("requestdata", params.toString());

            new WebServiceCall(getActivity(), bundle, this, Constant.WebServiceType.GET_RETAILER_INVENTORY_RESULT).execute(bundle);
        } catch (Exception e) {
            LogMgr.e("Error Login callGetImeiSellInResultWebService: " + e.getMessage());
        }
    }


    @Override
    public void getResponseData(Bundle bundle) {
        try {
            String strResponse;
            String responseType = bundle.getString("methodName");
            LogMgr.i("responseType getResponseData" +responseType);

            if (responseType.equalsIgnoreCase("GetSRMInventoryResult")) {
                strResponse = bundle.getString("responsedata");
                LogMgr.i("strResponse GET_RETAILER_INVENTORY_RESULT " + strResponse);
                // Newlines are stripped and the text trimmed before Gson parses it.
                strResponse = strResponse == null ? null : strResponse.replace("\n", "").trim();
                if (strResponse != null) {

                    RetailerInventryResult sellInUploadDataResponse = new Gson().fromJson(strResponse, RetailerInventryResult.class);

                    if (sellInUploadDataResponse != null) {

                        // Flag 1 opens the result screen with the server's result under
                        // Constant.UploadedData. Any other flag shows the server's message, and
                        // pressing OK finishes the whole host activity, not just this fragment.
                        if (sellInUploadDataResponse.getFlag() == 1) {
                            Intent i = new Intent(getActivity(), SellInUploadResultActivity.class);
                            i.putExtra(Constant.UploadedData, sellInUploadDataResponse.getResult());
                            startActivity(i);
                        } else {
                            Utility.showCustomDialog(getActivity(), 1, "Error!! ", sellInUploadDataResponse.getMessage(), true, new IDialogClick() {
                                @Override
                                public void handleOkClick() {

                                    getActivity().finish();
                                }
                            });
                        }
                    } else {
                        // Reached when Gson returns null for the trimmed reply.
                        Utility.showCustomDialog(getActivity(), 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                    }
                } else {
                    Utility.showCustomDialog(getActivity(), 1, "Error!! ", "Some error occurred while parsing data.", true, null);
                }
            }
        } catch (Exception e) {
            // Parsing or dialog failures end here and are only logged, so the user gets no
            // feedback.
            LogMgr.e("Error ImeiSellInActivity getResponseData: " + e.getMessage());
        }
    }



}
