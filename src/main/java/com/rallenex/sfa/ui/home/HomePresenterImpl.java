/*
 * Presenter that checks connectivity, asks the interactor for home modules, and forwards the
 * result to the view. The context given to the constructor doubles as the view.
 */
package com.rallenex.sfa.ui.home;

import android.content.Context;

import com.rallenex.sfa.model.HomeModuleDetails;
import com.rallenex.sfa.utils.Utility;

import java.util.List;

public class HomePresenterImpl implements HomeInterface.Presenter, HomeInteractor.OnFinishedListener {

    private HomeInterface.View view;
    private HomeInteractor interactor;
    private Context context;

    public HomePresenterImpl(Context context, HomeInteractor homeInteractor) {
        this.context = context;
        // The context must implement HomeInterface.View, or the constructor throws
        // ClassCastException.
        this.view = (HomeInterface.View) context;
        this.interactor = homeInteractor;
    }

    @Override
    public void onHomeModulesFinished(List<HomeModuleDetails> homeModuleList) {
        if (view != null) {
            view.setUserModules(homeModuleList);
        }
    }

    @Override
    public void loadHomeModules(int serviceTag) {
        if (Utility.isInternetConnected(context)) {
            // The numeric tag is sent as a string in the argument the implementation calls
            // userName.
            interactor.fetchHomeModule(context, String.valueOf(serviceTag), this);
        }
        else {
            // When offline, an error dialog is shown and no fetch starts, so the view is never
            // updated.
            Utility.showCustomDialog(context, 1,"Error", "Internet Connection error!!!", true, null);
        }
    }

}
