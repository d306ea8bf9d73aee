/*
 * Shows an ISD menu of three images, each of which opens ISDRegisterActivity,
 * ISDRequestListActivity or ISDAgencySelectionActivity through a plain intent.
 */
package com.rallenex.sfa.ui.isd_request;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.BaseFragment;

public class ISDDashboardFragment extends BaseFragment {

    private ImageView ivIsdRegister, ivIsdApprove, ivAgencySelection;


    /**
     * Creates a new instance on each call, with no arguments bundle.
     */
    public static ISDDashboardFragment getInstance() {
        return new ISDDashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.isd_dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through the host activity, not the view passed in, so these IDs must
        // be findable in the activity's hierarchy when onViewCreated runs.
        ivIsdRegister = getActivity().findViewById(R.id.iv_isd_register);
        ivIsdApprove = getActivity().findViewById(R.id.iv_isd_approve);
        ivAgencySelection = getActivity().findViewById(R.id.iv_isd_aggency_select);

        ivIsdRegister.setOnClickListener(this);
        ivIsdApprove.setOnClickListener(this);
        ivAgencySelection.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // After the base class handles the click, the view ID picks the activity to start; any
        // other ID does nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_isd_register:
                startActivity(new Intent(getActivity(), ISDRegisterActivity.class));
                break;
            case R.id.iv_isd_approve:
                startActivity(new Intent(getActivity(), ISDRequestListActivity.class));
                break;
            case R.id.iv_isd_aggency_select:
                startActivity(new Intent(getActivity(), ISDAgencySelectionActivity.class));
                break;
        }
    }
}
