/*
 * Shows the reports menu inside HomeActivity and sets the toolbar title each time the fragment
 * resumes. The ISD row opens ReportDashboardFragment.getInstance() through loadFragment, and the
 * visit dashboard row opens a new VisitDashboardFragment through loadModelWiseFragment, each with
 * its own title.
 */
package com.rallenex.sfa.ui.fragment.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.report.ReportDashboardFragment;

public class ManageAndViewReportsFragment extends Fragment {
    LinearLayout layout_isd, layout_visit_dashboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        // The title is set on every resume, not once at creation. The cast throws
        // ClassCastException if the host is any activity other than HomeActivity.
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.report_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_and_view_reports, container, false);
        layout_isd = (LinearLayout) view.findViewById(R.id.layout_isd);
        layout_visit_dashboard = (LinearLayout) view.findViewById(R.id.layout_visit_dashboard);
        // The ISD row opens the report tiles and the visit dashboard row the tabbed dashboard,
        // both as fragments inside HomeActivity, which again must be the host.
        layout_isd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).loadFragment(ReportDashboardFragment.getInstance(), getString(R.string.report_title));
            }
        });

        layout_visit_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dashboard is built on each tap, so its tabs start again on the Date view.
                VisitDashboardFragment visitDashboardFragment = new VisitDashboardFragment();
                ((HomeActivity) getActivity()).loadModelWiseFragment(visitDashboardFragment, getString(R.string.visit_dashboard_title));
            }
        });

        return view;
    }


}
