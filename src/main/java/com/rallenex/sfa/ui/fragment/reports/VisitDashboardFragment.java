/*
 * Hosts a three-tab strip, Date, Week and Month, and shows one DateWiseReportFragment under it in
 * the R.id.fragment container, built with the filter that matches the chosen tab. Each tab
 * selection creates a new child fragment and swaps it in through the child fragment manager, so
 * dates and spinner choices made under the old tab are not kept.
 */
package com.rallenex.sfa.ui.fragment.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.Utility;

public class VisitDashboardFragment extends Fragment {

    TabLayout tab_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visit_dashboard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);

        tab_layout.addTab(tab_layout.newTab().setText("Date"));
        //add separator
        Utility.addSeperator(getActivity(), tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Week"));
        //add separator
        Utility.addSeperator(getActivity(), tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Month"));

        // Cases 0, 1 and 2 create the DATE, WEEK and MONTH views. Reselecting the current tab does
        // nothing.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {
                    case 0:
                        changeFragment(new DateWiseReportFragment("DATE"), "DateWiseReportFragment");
                        break;
                    case 1:
                        changeFragment(new DateWiseReportFragment("WEEK"), "DateWiseReportFragment");
                        break;
                    case 2:
                        changeFragment(new DateWiseReportFragment("MONTH"), "DateWiseReportFragment");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The listener is attached only after the tabs are added, so the Date view is loaded
        // directly here for the first display.
        changeFragment(new DateWiseReportFragment("DATE"), "DateWiseReportFragment");
        tab_layout.getTabAt(0).select();

    }

    /**
     * Replaces whatever the container holds and pushes a back-stack entry under the same tag each
     * time, this first load included, so one entry builds up per switch. The commit runs
     * asynchronously.
     */
    private void changeFragment(Fragment fragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();

    }
}
