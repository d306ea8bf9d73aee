/*
 * Binds lists of attendance, agency and ISD transfer models to Spinners, with one static method
 * per model type and the same steps in each: a null or empty list is skipped, a non-empty list is
 * wrapped in an ArrayAdapter, and that adapter is attached. The closed spinner is drawn with an
 * app layout and the open list with the platform dropdown row. Each item is shown through its
 * toString(), so the model classes decide the visible text.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.attendance.ChannelHierarchyResponse;
import com.rallenex.sfa.model.attendance.MeetingPlacesModel;
import com.rallenex.sfa.model.isd_request.AgencyListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;

import java.util.ArrayList;

public class SpinnerAdapterUtils {

    // SetAdapter for Meeting Place Spinner Detail
    public static void setAdapterToMeetingPlaceSpinner(Spinner spinnerMeetingPlace, ArrayList<MeetingPlacesModel> meetingPlacesModelArrayList, Context context) {
        // A null or empty list returns early, so the spinner keeps whatever adapter it already had
        // instead of being cleared.
        if (meetingPlacesModelArrayList != null && meetingPlacesModelArrayList.size() > 0) {
            // ArrayAdapter given only a layout id needs that layout's root to be a TextView, or it
            // throws when the spinner draws an item.
            ArrayAdapter<MeetingPlacesModel> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, meetingPlacesModelArrayList);
            // Without this line the open dropdown would reuse the closed-view layout for its rows.
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // ValidationUtils.isSpinnerSelected counts only positions above 0 as chosen, so
            // picking the first element of this list still reads as not selected there.
            spinnerMeetingPlace.setAdapter(spn_adaptor);
        }
    }

    // SetAdapter for Channel Details Retailer Spinner Detail
    public static void setAdapterToRetailerSpinner(Spinner spinnerAttendanceRetailer, ArrayList<AttendanceRetailerResponse> attendanceRetailerResponseList, Context context) {
        // Same guard: an empty retailer result leaves the previous retailer entries on screen.
        if (attendanceRetailerResponseList != null && attendanceRetailerResponseList.size()>0) {
            ArrayAdapter<AttendanceRetailerResponse> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, attendanceRetailerResponseList);
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAttendanceRetailer.setAdapter(spn_adaptor);
        }
    }

    //Set Adapter to channel Heirarchy Spinner
    public static void setAdapterToHierarchySpinner(Spinner spinnerAttendanceHierarchy, ArrayList<ChannelHierarchyResponse> channelHierarchyResponseArrayList, Context context) {
        if (channelHierarchyResponseArrayList != null && channelHierarchyResponseArrayList.size()>0) {
            // Shows the hierarchy models the same way, through their toString().
            ArrayAdapter<ChannelHierarchyResponse> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, channelHierarchyResponseArrayList);
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAttendanceHierarchy.setAdapter(spn_adaptor);
        }
    }
    // SetAdapter for Agency Spinner Detail
    public static void setAdapterToAgencySpinner(Spinner spinnerAgency, ArrayList<AgencyListModel> agencyListModelArrayList, Context context){
        if (agencyListModelArrayList != null && agencyListModelArrayList.size()>0) {
            ArrayAdapter<AgencyListModel> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, agencyListModelArrayList);
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAgency.setAdapter(spn_adaptor);
        }
    }

    /**
     * An empty ISD list does not clear the names shown from an earlier call.
     */
    public static void setAdapterToISDSpinner(Spinner spinnerISDName, ArrayList<ISDListModel> isdListModelArrayList, Context context){

        if (isdListModelArrayList != null && isdListModelArrayList.size()>0){
            ArrayAdapter<ISDListModel> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, isdListModelArrayList);
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerISDName.setAdapter(spn_adaptor);
        }
    }

    public static void setAdapterToISDRetailerSpinner(Spinner spinnerTransferRetailer, ArrayList<ISDTransferRetailerListModel> isdTransferRetailerListModelArrayList, Context context){
        if (isdTransferRetailerListModelArrayList != null && isdTransferRetailerListModelArrayList.size()>0){
            ArrayAdapter<ISDTransferRetailerListModel> spn_adaptor = new ArrayAdapter<>(context, R.layout.simple_dialog_textview_layout, isdTransferRetailerListModelArrayList);
            spn_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting a new adapter moves the spinner's selection back to position 0, so any
            // earlier choice is lost.
            spinnerTransferRetailer.setAdapter(spn_adaptor);
        }
    }
}
