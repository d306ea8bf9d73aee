/*
 * Connects the report view to the interactor. It checks connectivity before delegating the fetch,
 * registers itself as the finish listener, and forwards the returned list unchanged to the view.
 * Without a connection it shows an error dialog, and no request is made.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;

import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class ReportPresenterImpl implements ReportInterface.ReportPresenter,ReportInteractor.OnFinishedListener {
    private ReportInterface.View view;

    private ReportInteractor interactor;

    private Context context;

    public ReportPresenterImpl(Context context,ReportInteractor interactor){
        this.context=context;
        // The context must also implement ReportInterface.View, or this cast throws
        // ClassCastException.
        this.view=(ReportInterface.View) context;
        this.interactor=interactor;
    }

    @Override
    public void loadISDAttendanceList(ISDAttendanceReportRequestDto requestDto) {
        if (Utility.isInternetConnected(context))
            interactor.fetchISDAttendanceReport(context, requestDto, this);
        else
            Utility.showCustomDialog(context, 1, "Error", "Internet Connection error!!!", true, null);
    }

    @Override
    public void onISDAttendanceReportFinished(List<ISDAttendanceResponseDto> arrayList) {
        if (view != null) {
            view.setISDAttendanceList(arrayList);
        }
    }
}
