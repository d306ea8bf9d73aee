/*
 * Lists the user's ISD attendance records, following a view–presenter–interactor split. On
 * creation it builds a presenter over a new ReportInteractorImpl and asks it to load the list for
 * the saved user id. The presenter answers through setISDAttendanceList. That call either shows
 * the heading and the rows, or hides both and shows the no-attendance text.
 */
package com.rallenex.sfa.ui.report;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.ISDAttendanceReportRecyclerAdapter;
import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class ISDAttendanceReportActivity extends BaseActivity implements ReportInterface.View {

    private RecyclerView recyclerView;
    private ISDAttendanceReportRecyclerAdapter recyclerAdapter;
    private ReportInterface.ReportPresenter presenter;
    private List<ISDAttendanceResponseDto> arrayList;
    private TextView tvNoAttendance;
    private LinearLayout llHeading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_attendance_report);
        init();
        setScreenTitle(getString(R.string.isd_attendance_report_title));
        initilize();
    }

    public void initilize(){
        recyclerView=(RecyclerView)findViewById(R.id.isd_recycler);
        tvNoAttendance=findViewById(R.id.tv_no_attendance);
        llHeading=findViewById(R.id.ll_heading);
        // This list is shared with the adapter, and setISDAttendanceList refills it in place.
        arrayList= new ArrayList<>();
        // The presenter casts this activity to ReportInterface.View, so the activity must keep
        // implementing that interface.
        presenter = new ReportPresenterImpl(this, new ReportInteractorImpl());
        // The request is started before the adapter exists; setRecyclerView right after attaches
        // an adapter over the still-empty list.
        presenter.loadISDAttendanceList(createRequest());
        setRecyclerView();
    }

    private ISDAttendanceReportRequestDto createRequest() {
        ISDAttendanceReportRequestDto requestDto = new ISDAttendanceReportRequestDto();
        requestDto.setUserId(
                SharedPreference.getInstance().getIntSavedData(
                        this, Constant.UserID
                )
        );
        // Both dates are sent as empty strings; no date range is chosen on this screen.
        requestDto.setFromDate("");
        requestDto.setToDate(
                ""
        );

        return requestDto;
    }

    /**
     * Builds a new adapter over arrayList on each call; it runs once at start and again for each
     * non-empty result.
     */
    private void setRecyclerView() {
        recyclerAdapter = new ISDAttendanceReportRecyclerAdapter(ISDAttendanceReportActivity.this, arrayList);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ISDAttendanceReportActivity.this));
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setISDAttendanceList(List<ISDAttendanceResponseDto> list) {
        // On a null or empty result arrayList is left untouched and only the visibility changes.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(android.view.View.GONE);
            llHeading.setVisibility(android.view.View.GONE);
            tvNoAttendance.setVisibility(android.view.View.VISIBLE);
        } else {
            recyclerView.setVisibility(android.view.View.VISIBLE);
            llHeading.setVisibility(android.view.View.VISIBLE);
            tvNoAttendance.setVisibility(android.view.View.GONE);
            arrayList.clear();
            arrayList.addAll(list);
            setRecyclerView();
        }
    }
}
