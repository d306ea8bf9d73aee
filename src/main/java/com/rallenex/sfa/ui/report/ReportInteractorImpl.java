/*
 * Sends the ISD attendance request through WebServiceCallHelper, using an ObserverCallBack tagged
 * 16 with this object as its listener. onSuccess dispatches by that tag to a parser. The parser
 * passes the list to the stored listener when the reply reports success, and otherwise shows the
 * server's message or a server-busy toast.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;
import android.widget.Toast;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.ISDAttendanceReportRequestDto;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;
import com.rallenex.sfa.network.WebServiceCallHelper;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.utils.ToastUtils;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class ReportInteractorImpl implements ReportInteractor,ObserverCallBack.ServiceCallback {

    /**
     * context and listener are set on each fetch and used by later callbacks, so a second fetch
     * replaces those of the first.
     */
    private Context context;
    private ReportInteractor.OnFinishedListener listener;

    @Override
    public void onSuccess(Object request, int serviceTag, String url) {
        // Replies with any other tag are ignored.
        switch (serviceTag) {
            // request tag of the ISD attendance report call
            case 16:
                isdAttendanceReportResponse(request);
                break;
        }
    }

    @Override
    public void onError(String message, Throwable throwable) {
        ToastUtils.longToast(context, message);
    }

    private void isdAttendanceReportResponse(Object request) {
        try {
            if (request != null) {
                // The unchecked cast relies on tag 16 being used only by fetchISDAttendanceReport,
                // which declares this exact response type.
                GenericResponseModel<List<ISDAttendanceResponseDto>> model = (GenericResponseModel<List<ISDAttendanceResponseDto>>) request;
                if (model != null && model.isSuccess()) {
                    List<ISDAttendanceResponseDto> responseModel= model.getResult();
                    // The result is forwarded as is, even when null; the activity treats null as
                    // an empty list.
                    listener.onISDAttendanceReportFinished(responseModel);
                } else {
                    Utility.showCustomDialog(context, 1,
                            context.getString(R.string.error3), model.getMessage(), false, null);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.networkserverbusy), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchISDAttendanceReport(Context context, ISDAttendanceReportRequestDto requestDto,
                                         ReportInteractor.OnFinishedListener listener) {
        this.context = context;
        this.listener = listener;
        ObserverCallBack<GenericResponseModel<List<ISDAttendanceResponseDto>>> observerCallBack =
                new ObserverCallBack<>(context);
        observerCallBack.setLoading(true);
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        // Must match the case in onSuccess, or the reply is silently dropped.
        observerCallBack.setRequestTag(16);
        WebServiceCallHelper.getISDAttendanceReport(observerCallBack, requestDto);
    }
}
