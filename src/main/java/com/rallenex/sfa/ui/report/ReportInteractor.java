/*
 * Fetches the ISD attendance report for a request, with the caller's context, and delivers the
 * resulting list through OnFinishedListener.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;

import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;

import java.util.List;

public interface ReportInteractor {

    interface OnFinishedListener {
        void onISDAttendanceReportFinished(List<ISDAttendanceResponseDto> arrayList);
    }

    void fetchISDAttendanceReport(Context context,ISDAttendanceReportRequestDto requestDto,
                                  ReportInteractor.OnFinishedListener listener);


}
