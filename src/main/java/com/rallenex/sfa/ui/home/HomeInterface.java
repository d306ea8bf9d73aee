/*
 * View and presenter contracts for the home screen's module list.
 */
package com.rallenex.sfa.ui.home;

import com.rallenex.sfa.model.HomeModuleDetails;

import java.util.List;

public interface HomeInterface {

    interface View {
        void setUserModules(List<HomeModuleDetails> homeModuleList);
    }

    interface Presenter {
        void loadHomeModules(int serviceTag);
    }
}
