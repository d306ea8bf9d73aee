/*
 * Lets the user pick a reporting period in one of three modes chosen by filterType (DATE, MONTH or
 * WEEK), then requests the sales store visit dashboard for that period and opens the details
 * screen with the result. onViewCreated shows only the layout for the mode. DATE fills the from
 * and to text views through one shared DatePickerDialog, MONTH fills a year spinner whose
 * selection rebuilds the month spinner, and WEEK fills a year spinner whose selection rebuilds the
 * week spinner. Spinner listeners write selectedYear, selectedMonth and selectedWeek, which
 * submitReports sends through callGetReportsWebService with a Flag of 1, 2 or 3. The web call
 * reports back to getResponseData, which parses the reply with Gson and either starts
 * VisitDashBoardDetailsActivity or shows an error dialog.
 */
package com.rallenex.sfa.ui.fragment.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.DashBoardResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.report.VisitDashBoardDetailsActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DateWiseReportFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, IGetWebserviceCallBack {

    /**
     * The chosen mode, compared case-insensitively with DATE, MONTH and WEEK; any other value
     * shows no layout and makes Submit send nothing.
     */
    String filterType = "";
    private TextView tvFromDate, tvToDate;
    private ImageView imgFromDate;
    private ImageView imgToDate;
    LinearLayout layoutDate, layoutMonth, layoutWeek;
    private DatePickerDialog date_picker;
    /**
     * Set by openCalender before the shared dialog opens, so onDateSet knows whether the picked
     * date goes to the from field or the to field.
     */
    private boolean isFromDate;
    Spinner spnrMonth, spnrYear, spnrWeek, spnrYearWeek;
    private ArrayAdapter<Integer> yearAdapter, monthAdapter;
    private ArrayAdapter<String> weekAdapter;
    /**
     * These stay 0 until a spinner listener sets them, and they are sent as Month and Year in
     * every mode. In DATE mode no spinner gets an adapter, so both stay 0.
     */
    private int selectedYear, selectedMonth;
    /**
     * Sent as Week. It stays "0" in DATE and MONTH mode, and in WEEK mode it becomes "All" or a
     * week number as text once the week spinner selects an item.
     */
    private String selectedWeek = "0";
    /**
     * Filled by either setYearSpinner or setYearWeekSpinner. Both year listeners look up positions
     * here, which works because onViewCreated fills only one of the two year spinners.
     */
    private ArrayList<Integer> years = new ArrayList<Integer>();
    private ArrayList<String> weeks = new ArrayList<String>();
    private ArrayList<Integer> months = new ArrayList<Integer>();
    /**
     * Maps a month spinner position to a 1-based month number. The months list is always a prefix
     * of this table, so position 2 gives 3.
     */
    final static int[] Months = new int[]
            {
                    1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
            };
    private Button btnSubmit;
    private String selectedRadioButton;

    public DateWiseReportFragment() {
    }

    /**
     * Copies the filter into the arguments bundle, so onCreate can restore it when the system
     * rebuilds the fragment through the no-argument constructor.
     */
    public DateWiseReportFragment(String filterType) {
        this.filterType = filterType;
        Bundle arguments = new Bundle();
        arguments.putString("filterType", filterType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system re-creates gets its filter back from the arguments.
        if (getArguments() != null) {
            filterType = getArguments().getString("filterType", filterType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_wise_report, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFromDate = (TextView) view.findViewById(R.id.tvFromDate);
        tvToDate = (TextView) view.findViewById(R.id.tvToDate);
        imgFromDate = (ImageView) view.findViewById(R.id.imgFromDate);
        imgToDate = (ImageView) view.findViewById(R.id.imgToDate);
        layoutDate = (LinearLayout) view.findViewById(R.id.layoutDate);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        spnrMonth = (Spinner) view.findViewById(R.id.spnrMonth);
        spnrYear = (Spinner) view.findViewById(R.id.spnrYear);

        layoutMonth = (LinearLayout) view.findViewById(R.id.layoutMonth);
        // Changing the year rebuilds the month list, because the current year offers fewer months
        // than past years.
        spnrYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogMgr.i("spnrYear.setOnItemSelectedListener-->selected Year->" + years.get(position));
                selectedYear = years.get(position);
                setMonthSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnrMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p is month p + 1, because every months list starts at January.
                selectedMonth = Months[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layoutWeek = (LinearLayout) view.findViewById(R.id.layoutWeek);
        spnrYearWeek = (Spinner) view.findViewById(R.id.spnrYearWeek);
        spnrWeek = (Spinner) view.findViewById(R.id.spnrWeek);
        spnrYearWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogMgr.i("spnrYear.setOnItemSelectedListener-->selected Year->" + years.get(position));
                // Shares selectedYear with the month flow and rebuilds the week list for the
                // chosen year.
                selectedYear = years.get(position);
                setWeekSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnrWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "All" entry, so this can store the text All rather than a
                // number.
                selectedWeek = weeks.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The date dialog is built once here and reused for both date fields.
        initCalender();
        imgToDate.setOnClickListener(this);
        imgFromDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The year spinner must be filled before the month or week spinner, because those builders
        // read the selected year and would fail on an empty spinner.
        if (filterType.equalsIgnoreCase("DATE")) {
            layoutDate.setVisibility(View.VISIBLE);
        } else if (filterType.equalsIgnoreCase("MONTH")) {
            layoutMonth.setVisibility(View.VISIBLE);
            setYearSpinner();
            setMonthSpinner();
        } else if (filterType.equalsIgnoreCase("WEEK")) {
            layoutWeek.setVisibility(View.VISIBLE);
            setYearWeekSpinner();
            setWeekSpinner();
        }

    }

    /**
     * Rebuilds months from the year now shown in spnrYear, read here instead of from the
     * selectedYear field. Calendar.MONTH is 0-based, so when the current month index is 4 the loop
     * adds 1 to 5; any other year gets all 12 months.
     */
    private void setMonthSpinner() {
        months.clear();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        LogMgr.i("setMonthSpinner-->thisYear->" + thisYear + "thisMonth->" + thisMonth);
        int selectedYear = Integer.parseInt(spnrYear.getSelectedItem().toString());
        // for the current year only months up to the current one are offered
        if (thisYear == selectedYear) {
            for (int i = 0; i <= thisMonth; i++) {
                months.add(Months[i]);
            }
        } else {
            for (int i = 0; i <= 11; i++) {
                months.add(Months[i]);
            }
        }

        monthAdapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, months);
        spnrMonth.setAdapter(monthAdapter);
    }

    private void setYearSpinner() {
        years.clear();
        //current year and the past 10 years
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        LogMgr.i("setYearSpinner-->thisYear->" + thisYear);
        // Eleven entries, newest first: position 0 is the current year and position 10 is ten
        // years back.
        for (int i = 0; i <= 10; i++) {
            years.add(thisYear - i);
        }

        yearAdapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, years);
        spnrYear.setAdapter(yearAdapter);

    }

    /**
     * Same list as setYearSpinner, but bound to the week mode's year spinner. It also clears and
     * refills the shared years list.
     */
    private void setYearWeekSpinner() {
        years.clear();
        //current year and the past 10 years
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        LogMgr.i("setYearSpinner-->thisYear->" + thisYear);
        for (int i = 0; i <= 10; i++) {
            years.add(thisYear - i);
        }

        yearAdapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, years);
        spnrYearWeek.setAdapter(yearAdapter);

    }

    /**
     * Builds "All" followed by week numbers counting down to 1. For the current year the top entry
     * is the current WEEK_OF_YEAR under the default locale's week rules. For earlier years it is
     * the number of weekly steps from 1 January to 31 December.
     */
    private void setWeekSpinner() {
        weeks.clear();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        LogMgr.i("setWeekSpinner-->thisYear->" + thisYear);
        weeks.add(0, "All");
        //If current year, add weeks up to the current week
        if (thisYear == Integer.parseInt(spnrYearWeek.getSelectedItem().toString())) {
            Calendar c = Calendar.getInstance();
            int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
            if (currentWeek == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                // This late-December week already belongs to next year's week 1, so it is
                // numbered as the week after the one a week earlier.
                c.add(Calendar.DAY_OF_MONTH, -7);
                // For example, a week-1 reading whose date a week earlier falls in week 52 yields
                // 53, so the list runs from 53 down to 1.
                currentWeek = c.get(Calendar.WEEK_OF_YEAR) + 1;
            }
            LogMgr.i("setWeekSpinner-->currentWeek->" + currentWeek);
            for (int i = currentWeek; i >= 1; i--) {
                weeks.add(Integer.toString(i));
            }
        } else {

            int selectedYear = Integer.parseInt(spnrYearWeek.getSelectedItem().toString());
            LogMgr.i("setWeekSpinner-->selectedYear->" + selectedYear);
            // resetTime takes 0-based months, so 0 and 11 are January and December. 1 January plus
            // 52 weeks is exactly 31 December in a 365-day year, which gives 52. In a leap year it
            // lands on 30 December, so one more step gives 53.
            int currentWeek = getWeeksBetween(resetTime(selectedYear, 0, 1), resetTime(selectedYear, 11, 31));
            LogMgr.i("setWeekSpinner-->currentWeek->" + currentWeek);
            for (int i = currentWeek; i >= 1; i--) {
                weeks.add(Integer.toString(i));
            }
        }
        weekAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, weeks);
        spnrWeek.setAdapter(weekAdapter);
    }

    /**
     * Counts how many one-week steps from a are needed to reach or pass b, and returns 0 when a is
     * not before b. The loop compares full timestamps, so a and b should share a time of day, as
     * resetTime provides.
     */
    public int getWeeksBetween(Date a, Date b) {
        LogMgr.i("getWeeksBetween-->a->" + a.toString());
        LogMgr.i("getWeeksBetween-->b->" + b.toString());

        Calendar cal = new GregorianCalendar();
        cal.setTime(a);
        int weeks = 0;
        while (cal.getTime().before(b)) {
            // add another week
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            weeks++;
        }
        return weeks;
    }

    /**
     * Returns local midnight of the given date, starting from the current time. Month is 0-based,
     * and the lenient calendar rolls an out-of-range day into the next month.
     */
    public Date resetTime(int year, int month, int day) {


        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();

    }

    @Override
    public void onClick(View v) {
        // One listener serves both calendar icons and the submit button, told apart by view id.
        switch (v.getId()) {
            case R.id.imgToDate:
                openCalender(false);
                break;
            case R.id.imgFromDate:
                openCalender(true);
                break;

            case R.id.btnSubmit:
                submitReports();
                break;


        }

    }

    /**
     * DATE mode only checks that both dates are filled; the other modes submit whatever the
     * spinners last set. Flags 1, 2 and 3 stand for DATE, MONTH and WEEK, and an exception here is
     * only logged.
     */
    private void submitReports() {

        try {

            if (filterType.equalsIgnoreCase("DATE")) {
                if (tvFromDate.getText().length() == 0) {
                    Utility.showToast(getActivity(), "From date can not be blank");
                } else if (tvToDate.getText().length() == 0) {
                    Utility.showToast(getActivity(), "To date can not be blank");
                } else {
                    callGetReportsWebService("1");
                }
            } else if (filterType.equalsIgnoreCase("MONTH")) {
                callGetReportsWebService("2");
            } else if (filterType.equalsIgnoreCase("WEEK")) {
                callGetReportsWebService("3");
            }

        } catch (Exception e) {
            LogMgr.e(" ASP submitReports  : " + e.getMessage());
        }
    }

    private void callGetReportsWebService(String type) {
        // The user id is read from saved preferences on every request.
        int user_id = SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID);
        String methodname = "GetSalesStoreVisitDashboard";
        String message = "Result...";
        Bundle params = new Bundle();
        JSONObject jsonData = new JSONObject();
        try {
            // All three flags send the same keys. Only flag 1 fills FromDate and ToDate, and the
            // others send them empty. Month, Year and Week are always sent from the fields as they
            // stand.
            jsonData.put("UserID", user_id);
            if (type.equalsIgnoreCase("1")) {
                jsonData.put("FromDate", tvFromDate.getText().toString());
                jsonData.put("ToDate", tvToDate.getText().toString());
                jsonData.put("Month", selectedMonth);
                jsonData.put("Year", selectedYear);
                jsonData.put("Week", selectedWeek);
            } else if (type.equalsIgnoreCase("2")) {
                jsonData.put("FromDate", "");
                jsonData.put("ToDate", "");
                jsonData.put("Month", selectedMonth);
                jsonData.put("Year", selectedYear);
                jsonData.put("Week", selectedWeek);
            } else {
                jsonData.put("FromDate", "");
                jsonData.put("ToDate", "");
                jsonData.put("Month", selectedMonth);
                jsonData.put("Year", selectedYear);
                jsonData.put("Week", selectedWeek);
            }
            jsonData.put("Flag", type);

        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with the keys added so
            // far.
            e.printStackTrace();
        }
        LogMgr.e("JsonResult: " + jsonData);
        params.putString("requestdata", jsonData.toString());
        params.putString("methodName", methodname);
        params.putString("message", message);
        // Passing this as the callback routes the reply to getResponseData. The same bundle is
        // given both to the constructor and to execute.
        new WebServiceCall(getActivity(), params, this, Constant.WebServiceType.GET_SALES_STORE_VISIT_DASHBOARD).execute(params);
    }

    private void openCalender(boolean isfrom) {
        this.isFromDate = isfrom;
        date_picker.show();
    }

    public void initCalender() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        date_picker = new DatePickerDialog(getActivity(), this, year, month, day);
        date_picker.getDatePicker().setCalendarViewShown(true);
        date_picker.getDatePicker().setSpinnersShown(false);
        // Dates after the moment of creation cannot be picked, for either field.
        date_picker.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @Override
    public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, selectedyear);
            calendar.set(Calendar.MONTH, selectedmonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedday);
            date = (new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        } catch (Exception e) {
            LogMgr.e("Error ASP onDateSet: " + e.getMessage());
        }

        if (isFromDate) {
            tvFromDate.setText(date);
        } else {
            tvToDate.setText(date);
        }
    }


   @Override
public void getResponseData(Bundle result) {
        try {
        String response = result.getString("responsedata");
        LogMgr.i("VisitDashboardActivity-->getResponseData-->strResponse " + response);
        Gson gson = new Gson();
        DashBoardResult dashBoardResult = gson.fromJson(response, DashBoardResult.class);
        if (dashBoardResult != null) {
        if (dashBoardResult.getFlag() == 1) {
            Intent dashboardDetailIntent = new Intent(getActivity(), VisitDashBoardDetailsActivity.class);
            dashboardDetailIntent.putExtra(Constant.DashboardResult, dashBoardResult.getResult());
            startActivity(dashboardDetailIntent);
        } else {
        Utility.showCustomDialog(getActivity(), 1, "Error", dashBoardResult.getMessage(), false, null);
        }
        } else {
        Utility.showCustomDialog(getActivity(), 1, "Error", "No response", false, null);
        }
        } catch (Exception e) {
        LogMgr.e("VisitDashboardActivity-->getResponseData-->Exception-->"+e.getMessage());
        Utility.showCustomDialog(getActivity(), 1, "Error", "Some exception occurred.", false, null);
        }
        }

        }
