/*
 * Hosts a dashboard with Value and Volume tabs that swap a child fragment inside R.id.fragment,
 * plus a month spinner. onViewCreated builds the tabs and spinner, creates both children once and
 * shows the Value child. Tab taps then replace the container with the stored instance. Picking a
 * month turns the spinner text into selectedValue and pushes it to whichever child is currently in
 * the container; getSelectedMonth exposes the same string.
 */
package com.rallenex.sfa.ui.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.BaseFragment;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

public class HomeDashboardFragment extends BaseFragment {
    Fragment mValueFragment;
    Fragment mVolumeFragment;
    TabLayout tab_layout;
    Spinner spinner_month;
    int selectedMonth = 0;
    String selectedValue;
    /**
     * These abbreviations are matched case-insensitively against the first word of a spinner item,
     * and the array index plus one gives the month number.
     */
    String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String sMonth = "";

    @Override
    public void onResume() {
        super.onResume();
        LogMgr.i("onResume-->dashboard");
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.dashboard));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_dashboard, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab_layout = view.findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Value"));
        Utility.addSeperator(getActivity(), tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("Volume"));
        spinner_month = view.findViewById(R.id.spinner_month);
        setMonthSpinner();
        LogMgr.i("after setMonthSpinner called");
        // Both children are built once with selectedValue as it stands now, which the spinner
        // listener may not have set yet. Later months reach them through setSelectedMonth.
        mValueFragment = new ValueFragment(selectedValue);
        mVolumeFragment = new VolumeFragment(selectedValue);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of addTab above: 0 is Value and 1 is Volume.
                switch (tab.getPosition()) {
                    case 0:
                        changeFragment(mValueFragment, getString(R.string.dashboard));
                        break;
                    case 1:
                        changeFragment(mVolumeFragment, getString(R.string.dashboard));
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

        // The listener is added after the tabs, so it never saw the automatic selection of the
        // first added tab. Selecting an already selected tab only calls onTabReselected. Without
        // this explicit call, the container would stay empty until the user switches tabs.
        changeFragment(mValueFragment, getString(R.string.dashboard));
        tab_layout.getTabAt(0).select();
    }

    /**
     * Replaces the container through the child fragment manager and pushes a back-stack entry
     * named by title on every switch. commit is asynchronous, so the new child is not in the
     * container until the transaction runs.
     */
    private void changeFragment(Fragment fragment, String title) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment);
        // Replace current fragment by this new one
        transaction.addToBackStack(title);
        transaction.commit();
    }

    public String getSelectedMonth() {
        return selectedValue;
    }

    private void setMonthSpinner() {
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, Utility.getMonthList());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_month.setAdapter(spinnerArrayAdapter);
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Items must read as a month abbreviation, a space, then a second word. If the
                // first word matches but there is no second word, sSplit[1] throws
                // ArrayIndexOutOfBoundsException.
                String selItem = spinner_month.getSelectedItem().toString();
                String[] sSplit = selItem.split(" ");
                for (int monthPos = 0; monthPos < months.length; monthPos++) {
                    if (sSplit[0].equalsIgnoreCase(months[monthPos])) {
                        // For an item whose first word is "mar", the match is index 2 and
                        // getMonthInTwoDigit receives 3. selectedValue becomes the second word, a
                        // hyphen, then that result. An item matching no month leaves selectedValue
                        // unchanged.
                        selectedValue = sSplit[1] + "-" + Utility.getMonthInTwoDigit(monthPos + 1);
                        // The month is pushed to whichever child is currently shown in the container.
                        Fragment shown = getChildFragmentManager().findFragmentById(R.id.fragment);
                        // If the container holds neither type, for example while a replace is
                        // still pending, the month is only stored in selectedValue.
                        if (shown instanceof ValueFragment) {
                            ((ValueFragment) shown).setSelectedMonth(selectedValue);
                        } else if (shown instanceof VolumeFragment) {
                            ((VolumeFragment) shown).setSelectedMonth(selectedValue);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
