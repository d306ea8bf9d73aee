/*
 * Shows a dashboard with two image buttons and an app-version label. The fragment is itself the
 * click listener for both buttons: register opens RegistrationActivity and update opens
 * UpdateDetailsActivity.
 */
package com.rallenex.sfa.ui.mrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.BaseFragment;

public class MRMDashboardFragment extends BaseFragment {
    private ImageView btnRegister, btnUpdate;
    private TextView tvAppVersion;

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static MRMDashboardFragment getInstance() {
        return new MRMDashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mrm_dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups go through getActivity(), so they search the host activity's view hierarchy
        // rather than only the view passed in.
        btnRegister = getActivity().findViewById(R.id.btnRegister);
        btnUpdate = getActivity().findViewById(R.id.btnUpdate);
        tvAppVersion = getActivity().findViewById(R.id.tvAppVersion);
        tvAppVersion.setText("App Version : 3.5");

        // Passing this depends on BaseFragment being a View.OnClickListener, whose onClick is
        // overridden below.
        btnRegister.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnRegister:
                startActivity(new Intent(getActivity(), RegistrationActivity.class));
                break;
            case R.id.btnUpdate:
                startActivity(new Intent(getActivity(), UpdateDetailsActivity.class));
                break;
        }
    }
}
