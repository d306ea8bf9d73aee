/*
 * Contract for fetching home modules in the background and handing the resulting list back through
 * a callback.
 */
package com.rallenex.sfa.ui.home;

import android.content.Context;

import com.rallenex.sfa.model.HomeModuleDetails;

import java.util.List;

public interface HomeInteractor {
    interface OnFinishedListener {
        void onHomeModulesFinished(List<HomeModuleDetails> homeModuleList);
    }

    void fetchHomeModule(Context context, String value, OnFinishedListener listener);
}
