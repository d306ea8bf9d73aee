/*
 * Dashboard fragment with two image buttons: one opens the transfer-request screen and the other
 * opens the transfer-approval screen.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.BaseFragment;

public class ISDTransferDashboardFragment extends BaseFragment {

    private ImageView ivTransferRequest, ivTransferApprove;

    /**
     * Factory that returns a new fragment with no arguments.
     */
    public static ISDTransferDashboardFragment getInstance() {
        return new ISDTransferDashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.isd_transfer_dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The buttons are looked up through the host activity's view tree, not through the view
        // passed in.
        ivTransferRequest = getActivity().findViewById(R.id.iv_transfer_request);
        ivTransferApprove = getActivity().findViewById(R.id.iv_transfer_approve);

        // Passing this means BaseFragment is a View.OnClickListener, so both clicks arrive in
        // onClick below.
        ivTransferRequest.setOnClickListener(this);
        ivTransferApprove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Ids other than the two buttons fall through the switch and
        // do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_transfer_request:
                startActivity(new Intent(getActivity(), ISDTransferRequestActivity.class));
                break;
            case R.id.iv_transfer_approve:
                startActivity(new Intent(getActivity(), ISDTransferApprovalActivity.class));
                break;
        }

    }
}
