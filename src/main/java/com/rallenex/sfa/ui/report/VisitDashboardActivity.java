/*
 * Lets the user choose a store-visit report period in one of three modes (a date range, a month or
 * a week of a chosen year), posts it as JSON to the "GetSalesStoreVisitDashboard" web method, and
 * opens the details screen when the reply succeeds. Checking a radio button switches the visible
 * input layout and rebuilds the year, month and week spinners. The spinner listeners keep
 * selectedYear, selectedMonth and selectedWeek, which callGetReportsWebService later sends. One
 * shared date picker fills either date field, chosen by isFromDate. The reply comes back through
 * getResponseData, which parses it with Gson into a DashBoardResult.
 */
package com.rallenex.sfa.ui.report;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.DashBoardResult;
import com.rallenex.sfa.network.IGetWebserviceCallBack;
import com.rallenex.sfa.network.WebServiceCall;
import com.rallenex.sfa.ui.BaseActivity;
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

/**
 * VisitDashboardActivity below code is used for
 * VisitDashboardActivity and connect with server through network &&& get result from JSon parsing according requirement
 * after that show our result on UI screen.
 */
public class VisitDashboardActivity extends BaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, IGetWebserviceCallBack {
    private Context mContext;
    private TextView mFromDate, mToDate;
    private ImageView btn_from_date_calender, btn_to_date_calender;
    private DatePickerDialog date_picker;
    /**
     * Set by openCalender before the shared picker is shown, so onDateSet knows whether to fill
     * the From field or the To field.
     */
    private boolean isFromDate;

    private Button btn_search;

    private RadioGroup visitRadioGroup;
    private RadioButton radioDate, radioMonth, radioWeek;
    private RelativeLayout layoutDate;
    private LinearLayout layoutMonthWeek,layoutMonthSpinner,layoutWeekSpinner;
    private Spinner spnrYear, spnrMonth,spnrYearM,spnrMonthM,spnrWeek;
    private int selectedYear,selectedMonth;
    /**
     * Holds the string resource text of the checked mode; submitReports and the year spinner
     * listener call equalsIgnoreCase on it, so it must be set before either runs.
     */
    private String selectedRadioButton;


    private ArrayList<Integer> years= new ArrayList<>();
    private ArrayList<Integer> months= new ArrayList<>();
    /**
     * Maps a month spinner position to a 1-based month number; this works because every month list
     * built by setMonthSpinner starts at January.
     */
    static final int[] Months = { 1,2,3,4,5,6,7,8,9,10,11,12 };
    private ArrayList<String> weeks= new ArrayList<>();


    private ArrayAdapter<Integer> monthAdapter;
    private ArrayAdapter<Integer> yearAdapter;
    private ArrayAdapter<String> weekAdapter;
    /**
     * "0" stands for the "All" entry at position 0 of the week spinner and is what the server
     * receives when no single week is chosen.
     */
    private String selectedWeek="0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_dashboard);
        init();
        setScreenTitle(getString(R.string.activity_visit_dashboard));
        // mContext is assigned here, before setListener runs, so the radio listener can read
        // string resources through it.
        mContext = this;

        initViews();

        setListener();
        // Runs after setListener so the radio group's change callback can set selectedRadioButton
        // and show the date-range layout.
        radioDate.setChecked(true);


    }

    /**
     * All views must initialised here.
     */
    private void initViews() {

        mFromDate = (TextView) findViewById(R.id.edt_from_date_value);
        mToDate = (TextView) findViewById(R.id.edt_to_date_value);
        btn_from_date_calender = (ImageView) findViewById(R.id.btn_from_date_calender);
        btn_to_date_calender = (ImageView) findViewById(R.id.btn_to_date_calender);

        layoutDate = (RelativeLayout) findViewById(R.id.layoutDate);
        layoutMonthWeek = (LinearLayout) findViewById(R.id.layoutMonthWeek);

        layoutMonthSpinner = (LinearLayout) findViewById(R.id.layoutMonthSpinner);
        layoutWeekSpinner = (LinearLayout) findViewById(R.id.layoutWeekSpinner);


        btn_search = (Button) findViewById(R.id.btn_search);

        visitRadioGroup = (RadioGroup) findViewById(R.id.visitRadioGroup);
        radioDate = (RadioButton) findViewById(R.id.radioDate);
        radioMonth = (RadioButton) findViewById(R.id.radioMonth);
        radioWeek   = (RadioButton) findViewById(R.id.radioWeek);

        spnrYear   = (Spinner) findViewById(R.id.spnrYear);
        spnrMonth   = (Spinner) findViewById(R.id.spnrMonth);
        spnrWeek   = (Spinner) findViewById(R.id.spnrWeek);

        initCalender();
    }

    /**
     * All listener must register here.
     */
    private void setListener() {

        mFromDate.setOnClickListener(this);
        mToDate.setOnClickListener(this);
        btn_from_date_calender.setOnClickListener(this);
        btn_to_date_calender.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        visitRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        RadioButton rb = (RadioButton) group.findViewById(checkedId);

                        switch (rb.getId()) {
                            case R.id.radioDate:
                                selectedRadioButton = mContext.getResources().getString(R.string.date);
                                openDateWiseSerachView();
                                break;
                            case R.id.radioWeek:
                                selectedRadioButton = mContext.getResources().getString(R.string.week);
                                openWeekWiseSerachView();
                                break;
                            case R.id.radioMonth:
                                selectedRadioButton = mContext.getResources().getString(R.string.month);
                                openMonthWiseSerachView();
                                break;
                        }
                    }
                });
        spnrYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogMgr.i("spnrYear.setOnItemSelectedListener-->selected Year->" + years.get(position));
                selectedYear = years.get(position);
                // In month mode a new year rebuilds the month list, because only the current year
                // is cut off at the current month. In any other mode the week list is rebuilt,
                // because the week count depends on the year.
                if(selectedRadioButton.equalsIgnoreCase(mContext.getResources().getString(R.string.month))){
                    setMonthSpinner();
                }else {
                    setWeekSpinner();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnrMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 4 gives 5 (May), because the list always begins at
                // January.
                selectedMonth = Months[position];


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnrWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "All" entry. Every other position holds a week number as text,
                // for example "12".
                if(position == 0){
                    selectedWeek = "0";
                }else{
                    selectedWeek = weeks.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @SuppressWarnings("deprecation")
    public void initCalender() {
        Calendar newCalendar = Calendar.getInstance();
        // The dialog opens on today's date, and setMaxDate blocks days after now, so neither field
        // can hold a future date.
        date_picker = new DatePickerDialog(this, VisitDashboardActivity.this,
                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        date_picker.getDatePicker().setCalendarViewShown(true);
        date_picker.getDatePicker().setSpinnersShown(false);
        date_picker.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void openDateWiseSerachView() {
        layoutDate.setVisibility(View.VISIBLE);
        layoutMonthWeek.setVisibility(View.GONE);

    }

    private void openMonthWiseSerachView() {
        layoutDate.setVisibility(View.GONE);
        layoutMonthWeek.setVisibility(View.VISIBLE);
        layoutMonthSpinner.setVisibility(View.VISIBLE);
        layoutWeekSpinner.setVisibility(View.GONE);

        // The year list has to be built first, because setMonthSpinner reads the year spinner's
        // selected item.
        setYearSpinner();
        setMonthSpinner();



    }

    private void openWeekWiseSerachView() {
        layoutDate.setVisibility(View.GONE);
        layoutMonthWeek.setVisibility(View.VISIBLE);
        layoutMonthSpinner.setVisibility(View.GONE);
        layoutWeekSpinner.setVisibility(View.VISIBLE);

        // As in month mode, the year list is filled first so that setWeekSpinner can read a
        // selected year.
        setYearSpinner();
        setWeekSpinner();



    }







    private void setYearSpinner() {
        // Cleared first because the same list backs each newly created adapter; without this, each
        // mode switch would append another set of years.
        years.clear();
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        LogMgr.i("setYearSpinner-->thisYear->"+thisYear);

        // The inclusive bound gives 11 entries, newest first: thisYear, thisYear-1, down to
        // thisYear-10.
        for (int i = 0; i <=10 ; i++) {
            years.add(thisYear-i);
        }

        yearAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,years);
        spnrYear.setAdapter(yearAdapter);
    }

    private void setMonthSpinner() {
        months.clear();


        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);


        LogMgr.i("setMonthSpinner-->thisYear->"+thisYear+"thisMonth->"+thisMonth);

        //if from date set using current year then we have to show month till current month
        // else show all year
        int selectedYear = Integer.parseInt(spnrYear.getSelectedItem().toString());
        // Calendar.MONTH is 0-based, so the inclusive loop keeps the current month. In April
        // (MONTH 3) it adds 1 to 4; past years get all 12 months.
        if(thisYear==selectedYear){
            for (int i = 0; i <= thisMonth ; i++) {
                months.add(Months[i]);
            }
        }else{
            for (int i = 0; i <= 11 ; i++) {
                months.add(Months[i]);
            }
        }
        monthAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,months);
        spnrMonth.setAdapter(monthAdapter);
    }

    private  void setWeekSpinner(){
        weeks.clear();
        int currentWeek = 0;
        int maxWeek = 0;
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        LogMgr.i("setWeekSpinner-->thisYear->"+thisYear);
        // "All" always takes index 0, ahead of the week numbers, which is why the week listener
        // treats position 0 on its own.
        weeks.add(0,"All");
        int selectedYear = Integer.parseInt(spnrYear.getSelectedItem().toString());
        if(thisYear==selectedYear){
            currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
            if (currentWeek == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                // This late-December week already belongs to next year's week 1, so it is
                // numbered as the week after the one a week earlier.
                c.add(Calendar.DAY_OF_MONTH, -7);
                // For example, if the date a week earlier is in week 52, the current week is
                // listed as 53, and the list runs 53 down to 1.
                currentWeek = c.get(Calendar.WEEK_OF_YEAR) + 1;
            }
            LogMgr.i("setWeekSpinner-->currentWeek->"+currentWeek);
            for (int i = currentWeek; i >= 1 ; i--) {
                weeks.add(Integer.toString(i));
            }
        }else{
            int year = Integer.parseInt(spnrYear.getSelectedItem().toString());
            LogMgr.i("setWeekSpinner-->selectedYear->"+year);
            Date startDate = resetTime(year, 0, 1);// Jan 1
            Date endDate = resetTime(year, 11, 31); // Dec 31

            // getWeeksBetween from Jan 1 to Dec 31 gives 52 for a 365-day year and 53 for a leap
            // year, so past years list all their weeks, newest first.
            maxWeek  = getWeeksBetween(startDate, endDate);
            LogMgr.i("setWeekSpinner-->currentWeek->"+maxWeek);
            for (int i = maxWeek; i >= 1 ; i--) {
                weeks.add(Integer.toString(i));
            }
        }


        weekAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,weeks);
        spnrWeek.setAdapter(weekAdapter);
    }

    /**
     * Counts the 7-day steps needed to reach b from a, counting the step that lands on or passes
     * b. For example, 364 days apart gives steps at days 0, 7, … 357, so the result is 52; 365
     * days apart adds one more step, giving 53. The result is 0 when a is not before b.
     */
    public int getWeeksBetween(Date a, Date b) {
        LogMgr.i("getWeeksBetween-->a->"+a.toString());
        LogMgr.i("getWeeksBetween-->b->"+b.toString());
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(a);
        int weeks=0;
        while (calendar.getTime().before(b)) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            weeks++;
        }
        return weeks;
    }

    /**
     * Starts from the current moment and overwrites month, year, day and every time field, so the
     * result is local midnight of the given date. The month argument is 0-based, as Calendar
     * expects (0 = January, 11 = December).
     */
    public Date resetTime(int year, int month, int date){
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // The calendar icons and the date text fields both open the same picker; the boolean only
        // selects which field receives the date.
        switch (v.getId()) {
            case R.id.btn_from_date_calender:
                openCalender(true);
                break;
            case R.id.btn_search:
                submitReports();
                break;
            case R.id.btn_to_date_calender:
                openCalender(false);
                break;
            case R.id.edt_from_date_value:
                openCalender(true);
                break;
            case R.id.edt_to_date_value:
                openCalender(false);
                break;
            default:
                break;
        }
    }

    private void submitReports() {
        try {

            // In date mode both text fields must be filled; month and week modes are sent without
            // checks, using whatever the spinners last set.
            if(selectedRadioButton.equalsIgnoreCase(mContext.getResources().getString(R.string.date))) {
                if (mFromDate.getText().length() == 0) {
                    Utility.showToast(this, "From date can not be blank");
                } else if (mToDate.getText().length() == 0) {
                    Utility.showToast(this, "To date can not be blank");
                } else {
                    // The flag tells the server the mode: "1" for a date range, "2" for a month,
                    // "3" for a week.
                    callGetReportsWebService("1");
                }
            }else if(selectedRadioButton.equalsIgnoreCase(mContext.getResources().getString(R.string.month))) {

                    callGetReportsWebService("2");


            }else if(selectedRadioButton.equalsIgnoreCase(mContext.getResources().getString(R.string.week))) {

                    callGetReportsWebService("3");


            }

        } catch (Exception e) {
            LogMgr.e(" ASP submitReports  : " + e.getMessage());
        }
    }

    private void callGetReportsWebService(String flag) {

        // The user id comes from values saved in shared preferences, presumably stored at login.
        int userId = SharedPreference.getInstance().getIntSavedData(this, Constant.UserID);
        Bundle bundle = new Bundle();

        JSONObject JsonResult = new JSONObject();

        try {

            JsonResult.put("UserID", userId);
            // Every branch sends the same keys. Only flag "1" fills FromDate and ToDate; the
            // others send empty strings. Month, Year and Week are always sent, and can hold their
            // start values (0, 0 and "0") if the spinners were never used.
            if(flag.equalsIgnoreCase("1")) {
                JsonResult.put("FromDate", mFromDate.getText().toString());
                JsonResult.put("ToDate", mToDate.getText().toString());
                JsonResult.put("Month", selectedMonth);
                JsonResult.put("Year", selectedYear);
                JsonResult.put("Week", selectedWeek);
            }
            else if(flag.equalsIgnoreCase("2")) {
                JsonResult.put("FromDate", "");
                JsonResult.put("ToDate","");
                JsonResult.put("Month", selectedMonth);
                JsonResult.put("Year", selectedYear);
                JsonResult.put("Week", selectedWeek);
            }
            else {
                JsonResult.put("FromDate", "");
                JsonResult.put("ToDate","");
                JsonResult.put("Month", selectedMonth);
                JsonResult.put("Year", selectedYear);
                JsonResult.put("Week", selectedWeek);
            }

            JsonResult.put("Flag", flag);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        LogMgr.e("JsonResult: " + JsonResult);

        // WebServiceCall reads the request body, method name and progress message from these
        // bundle keys, then reports back through getResponseData on this activity.
        bundle.putString("requestdata", JsonResult.toString());
        bundle.putString("methodName", "GetSalesStoreVisitDashboard");
        bundle.putString("message", "" + "Result...");

        new WebServiceCall(mContext, bundle, this, Constant.WebServiceType.GET_SALES_STORE_VISIT_DASHBOARD).execute(new Bundle[]{bundle});

    }

    /**
     * Both dates must be in the yyyy-MM-dd form that onDateSet writes. The method returns false if
     * To is before From, if the range fails getMonthValidation, or if parsing throws.
     */
    private boolean dateValidation(String startDate, String endDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date sDate = dateFormat.parse(startDate);
            Date eDate = dateFormat.parse(endDate);

            long startDateTime = sDate.getTime();
            long endDateTime = eDate.getTime();

            if (endDateTime < startDateTime) {
                Utility.showToast(this, "To date can not less than from date ");
                return false;
            } else if (!getMonthValidation(sDate, eDate)) {
                Utility.showToast(this, "Please select date's within 30 days ");
                return false;
            }

            return true;
        } catch (Exception ex) {
            LogMgr.e("ASP dateValidation : " + ex.getMessage());
        }
        return false;
    }

    /**
     * A range passes if both dates fall in the same calendar month, or if it spans at most 30
     * days. For example, from the 1st to the 31st of one month passes (diffMonth 0). From the 15th
     * of a 31-day month to the 20th of the next is 36 days with diffMonth 1, so it fails.
     */
    private boolean getMonthValidation(Date sDate, Date eDate) {
        try {
            Calendar startCalendar = new GregorianCalendar();
            startCalendar.setTime(sDate);
            Calendar endCalendar = new GregorianCalendar();
            endCalendar.setTime(eDate);

            float diffInDays;
            int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
            // Including diffYear*12 keeps a December-to-January range from counting as diffMonth
            // 0; it counts as 1.
            int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
            diffInDays = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000f * 60 * 60 * 24);
            if (diffMonth == 0 || diffInDays <= 30)
                return true;
        } catch (Exception ex) {
            LogMgr.e("getMonthValidation : " + ex.getMessage());
        }

        return false;
    }

    private void openCalender(boolean isFromDate) {
        this.isFromDate = isFromDate;
        date_picker.show();

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        String strDate = "";
        try {

            // monthOfYear from the picker is 0-based, the same as Calendar.MONTH, so it is set
            // without change.
            Calendar newDate = Calendar.getInstance();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, monthOfYear);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Locale.US keeps the digits ASCII, so the text matches the yyyy-MM-dd pattern used
            // for parsing and sent to the server.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            strDate = dateFormatter.format(newDate.getTime());

        } catch (Exception ex) {
            LogMgr.e("Error ASP onDateSet: " + ex.getMessage());
        }
        // If formatting threw, strDate is still empty and the chosen field is cleared. Date mode
        // then refuses to submit.
        if (isFromDate)
            mFromDate.setText(strDate);
        else
            mToDate.setText(strDate);
    }

    @Override
    public void getResponseData(Bundle bundle) {
        try {
            String strResponse = bundle.getString("responsedata");
            LogMgr.i("VisitDashboardActivity-->getResponseData-->strResponse "+strResponse);
            // Gson returns null for a null or empty response string, which leads to the "No
            // response" dialog below. Malformed JSON throws and shows the generic error dialog.
            DashBoardResult dashBoardResult = new Gson().fromJson(strResponse,DashBoardResult.class);
            if (dashBoardResult != null) {
                // A flag of 1 means success. Any other value shows the server's own message
                // instead.
                if (dashBoardResult.getFlag() == 1) {
                    openVisitDashBoardDetailsActivity(dashBoardResult);
                } else {
                    Utility.showCustomDialog(mContext, 1, "Error", dashBoardResult.getMessage(), false, null);
                }

            }
            else {
                Utility.showCustomDialog(mContext, 1, "Error", "No response", false, null);

            }

        }catch (Exception e){
            LogMgr.e("VisitDashboardActivity-->getResponseData-->Exception-->"+e.getMessage());
            Utility.showCustomDialog(mContext, 1, "Error", "Some exception occurred.", false, null);

        }
    }

    private void openVisitDashBoardDetailsActivity(DashBoardResult dashBoardResults) {
        Intent intent  = new Intent(VisitDashboardActivity.this,VisitDashBoardDetailsActivity.class);
        // Only the result payload is passed on, under the Constant.DashboardResult key, which
        // VisitDashBoardDetailsActivity is expected to read.
        intent.putExtra(Constant.DashboardResult,dashBoardResults.getResult());
        startActivity(intent);

    }
}
