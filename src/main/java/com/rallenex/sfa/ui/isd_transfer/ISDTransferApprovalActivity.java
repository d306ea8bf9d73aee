/*
 * Shows the list of ISD transfer requests for approval and refreshes it after each update.
 * onCreate builds the views and a presenter that uses this activity as both its context and its
 * view. The presenter fetches the list through the interactor and calls back
 * setISDTransferRequestList, which fills the shared arrayList and rebuilds the adapter. After a
 * successful save, isdRequestExit shows a toast and reloads the list, so the screen runs the same
 * fetch cycle again.
 */
package com.rallenex.sfa.ui.isd_transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.ISDTransferApproveRecyclerAdapter;
import com.rallenex.sfa.model.isd_transfer_request.ISDListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRetailerListModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ISDTransferApprovalActivity extends BaseActivity implements ISDTransferInterface.View {
    private ISDTransferApproveRecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private TextView tvNoAttendance;
    private List<ISDTransferRequestListModel> arrayList;
    private ISDTransferInterface.ISDTransferPresenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_request_list);
        init();
        setScreenTitle(getString(R.string.isd_transfer_approval_title));
        // Runs after setContentView so the findViewById calls inside can find the layout's views.
        initilize();
    }

    private void initilize() {
        recyclerView = (RecyclerView) findViewById(R.id.isd_recycler);
        tvNoAttendance = (TextView) findViewById(R.id.tv_no_request);
        arrayList = new ArrayList<>();
        presenter = new ISDTransferPresenterImpl(this,new ISDTransferInteractorImpl());
        // The two views, arrayList and presenter must all be assigned before this load, because
        // setISDTransferRequestList uses each of them when the response is delivered.
        presenter.loadISDTransferRequestList();
        setRecyclerView();

    }

    /**
     * Builds a new adapter over the shared arrayList and attaches it. It runs once with an empty
     * list at start, then again each time a non-empty list arrives.
     */
    private void setRecyclerView() {
        recyclerAdapter = new ISDTransferApproveRecyclerAdapter(this, arrayList,presenter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setISDList(List<ISDListModel> isdListModels) {

    }

    @Override
    public void setRetailerList(List<ISDTransferRetailerListModel> retailerList) {

    }

    /**
     * The presenter calls this after either a transfer request or a status update succeeds.
     * Reloading here keeps the shown list in step with the server.
     */
    @Override
    public void isdRequestExit() {
        ToastUtils.longToast(this, "Request Updated Successfully");
        presenter.loadISDTransferRequestList();
    }

    @Override
    public void setISDTransferRequestList(List<ISDTransferRequestListModel> requestList) {
        // A null or empty result only swaps visibility to the no-request text and leaves arrayList
        // as it was. A result of three items clears the old entries, copies in the three and
        // rebuilds the adapter.
        if (requestList == null || requestList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoAttendance.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoAttendance.setVisibility(View.GONE);
            arrayList.clear();
            arrayList.addAll(requestList);
            setRecyclerView();
        }

    }
}
