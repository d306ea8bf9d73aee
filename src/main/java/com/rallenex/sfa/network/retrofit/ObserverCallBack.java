package com.rallenex.sfa.network.retrofit;

import android.content.Context;
import android.content.DialogInterface;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.CustomProgressDialog;
import com.rallenex.sfa.utils.LogMgr;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscriber for one Retrofit call. It optionally shows the loading dialog while the call runs,
 * then hands the reply to the listener's onSuccess together with the request tag, or a readable
 * error text to onError. Observed on the main thread by the callers, so the listener may touch
 * views.
 */
public class ObserverCallBack<T> extends Subscriber<T> {

    /**
     * Receiver of the outcome; requestTag tells the calls of one listener apart.
     */
    public interface ServiceCallback {
        void onSuccess(Object response, int requestTag, String message);

        void onError(String errorMessage, Throwable throwable);
    }

    private final Context context;
    private ServiceCallback listener;
    private boolean loading;
    private boolean cancelable;
    private int requestTag;
    private String requestChannelHierarchyID;
    private CustomProgressDialog progressDialog;

    public ObserverCallBack(Context context) {
        this.context = context;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setListener(ServiceCallback listener) {
        this.listener = listener;
    }

    public ServiceCallback getListener() {
        return listener;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    public int getRequestTag() {
        return requestTag;
    }

    public void setRequestChannelHierarchyID(String requestChannelHierarchyID) {
        this.requestChannelHierarchyID = requestChannelHierarchyID;
    }

    /**
     * Passed to onSuccess as its message argument.
     */
    public String getRequestChannelHierarchyID() {
        return requestChannelHierarchyID;
    }

    /**
     * Shows the loading dialog when asked for, then subscribes subscriber (this callback) to the
     * observable. Cancelling a cancelable dialog drops the call, and no callback follows.
     */
    public void execute(Observable<T> observable, ObserverCallBack<T> subscriber) {
        if (loading) {
            progressDialog = new CustomProgressDialog(context, R.drawable.spinner);
            progressDialog.setCancelable(cancelable);
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogMgr.i("ObserverCallBack-->cancelled-->tag-->" + requestTag);
                        unsubscribe();
                    }
                });
            }
            try {
                progressDialog.show();
            } catch (Exception e) {
                LogMgr.e("ObserverCallBack-->execute-->show-->" + e.getMessage());
            }
        }
        observable.subscribe(subscriber);
    }

    @Override
    public void onNext(T response) {
        dismissProgress();
        LogMgr.i("ObserverCallBack-->onNext-->tag-->" + requestTag);
        listener.onSuccess(response, requestTag, requestChannelHierarchyID);
    }

    @Override
    public void onError(Throwable throwable) {
        dismissProgress();
        LogMgr.e("ObserverCallBack-->onError-->tag-->" + requestTag + "-->" + throwable);
        String message = throwable.getMessage();
        if (message == null || message.trim().isEmpty()) {
            message = context.getString(R.string.networkserverbusy);
        }
        listener.onError(message, throwable);
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogMgr.e("ObserverCallBack-->dismissProgress-->" + e.getMessage());
            }
        }
        progressDialog = null;
    }
}
