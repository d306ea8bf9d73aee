/*
 * Groups the view and presenter contracts of the attendance report screen; both are
 * package-private, so implementers must live in this package.
 */
package com.rallenex.sfa.ui.report;

import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;

import java.util.List;

public class ReportInterface {
    interface View{
        void setISDAttendanceList(List<ISDAttendanceResponseDto> list);
    }

    interface ReportPresenter{
        void loadISDAttendanceList(ISDAttendanceReportRequestDto requestDto);
    }
}
