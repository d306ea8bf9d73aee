/*
 * Fetches home modules through WebServiceCallHelper and passes the parsed list to the listener
 * stored by fetchHomeModule. Responses are matched by request tag 4. A null response or one
 * without success yields an empty list, while a network error only shows a toast.
 */
package com.rallenex.sfa.ui.home;

import android.content.Context;

import com.rallenex.sfa.model.HomeModuleDetails;
import com.rallenex.sfa.network.WebServiceCallHelper;
import com.rallenex.sfa.network.retrofit.GenericResponseModel;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeInteractorImpl implements HomeInteractor, ObserverCallBack.ServiceCallback {

    private Context context;
    private HomeInteractor.OnFinishedListener listener;

    @Override
    public void fetchHomeModule(Context context, String userName, HomeInteractor.OnFinishedListener listener) {
        // Both are kept in fields for the asynchronous callbacks, so a second fetch before the
        // first answers overwrites them and both results go to the newer listener.
        this.context = context;
        this.listener = listener;
        ObserverCallBack observerCallback = new ObserverCallBack(context);
        observerCallback.setLoading(true);
        observerCallback.setListener(this);
        // Tag 4 is the value onSuccess checks; responses with any other tag are ignored.
        observerCallback.setRequestTag(4);
        WebServiceCallHelper.getHomeModule(observerCallback, userName);
    }

    @Override
    public void onSuccess(Object response, int mRequestTag, String errMsg) {
        if (mRequestTag == 4) {
            getHomeModulesResponse(response);
        }
    }

    @Override
    public void onError(String errMsg, Throwable throwable) {
        // The listener is not called on error, so the presenter's view gets no module list for
        // this request.
        ToastUtils.longToast(context, errMsg);
    }

    private void getHomeModulesResponse(Object response) {
        try {
            if (response != null) {
                LogMgr.i("getHomeModulesResponse-->response != null");
                // A response of another type throws here; the catch below only prints the stack
                // trace, so the listener is never called.
                GenericResponseModel responseModel = (GenericResponseModel) response;
                if (responseModel.isSuccess()) {
                    LogMgr.i("getHomeModulesResponse-->obj.isSuccess()-->true");
                    List<HomeModuleDetails> modulesList = responseModel.getResult();
                    listener.onHomeModulesFinished(modulesList);
                } else {
                    LogMgr.i("getHomeModulesResponse-->obj.isSuccess()-->false");
                    // When the server reports failure, an empty list is delivered, so the view
                    // still gets a list instead of nothing.
                    listener.onHomeModulesFinished(setData());
                }
            } else {
                LogMgr.i("getHomeModulesResponse-->response == null");
                listener.onHomeModulesFinished(setData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<HomeModuleDetails> setData() {
        List<HomeModuleDetails> modulesList = new ArrayList<>();
        return modulesList;
    }

}
