/*
 * Lists the saved user's ISD requests, or shows a "no request" text when there are none. initilize
 * creates the presenter, requests the list by user ID and attaches an adapter over an empty
 * arrayList. When the result arrives through setISDRequestList, that same list is refilled and the
 * adapter is rebuilt. The other View callbacks stay empty here.
 */
package com.rallenex.sfa.ui.isd_request;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.ISDRequestListRecyclerAdapter;
import com.rallenex.sfa.interfaces.OnFragmentInteractionListener;
import com.rallenex.sfa.model.GenericResponseDto;
import com.rallenex.sfa.model.RetailerDetailsResponse;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.model.isd_request.RetailerDetailResponseModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class ISDRequestListActivity extends BaseActivity implements ISDInterface.View {
    private RecyclerView recyclerView;
    private TextView tvNoRequest;
    private List<ISDRequestListModel> arrayList;
    private ISDRequestListRecyclerAdapter recyclerAdapter;
    private OnFragmentInteractionListener mListener;
    private ISDInterface.ISDPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isd_request_list);
        init();
        setScreenTitle(getString(R.string.title_isd_request_list));
        initilize();
    }

    public void initilize() {
        recyclerView = findViewById(R.id.isd_recycler);
        tvNoRequest = findViewById(R.id.tv_no_request);
        arrayList = new ArrayList<>();
        presenter = new ISDPresenterImpl(this, new ISDInteractorImpl());
        presenter.getISDRequestList(SharedPreference.getInstance().getIntSavedData(this, Constant.UserID));
        // An adapter over the still-empty list is attached immediately, so the RecyclerView has
        // one before any data arrives.
        setRecyclerView();
    }

    private void setRecyclerView() {

        // Each call creates a new adapter over the same arrayList instance and replaces the old
        // adapter.
        recyclerAdapter = new ISDRequestListRecyclerAdapter(this, arrayList, mListener);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRetailer(List<AttendanceRetailerResponse> list) {

    }

    @Override
    public void setRetailerDetails(RetailerDetailsResponse detailsResponse) {

    }

    @Override
    public void setRequestedRetailer(List<AttendanceRetailerResponse> list) {
    }

    @Override
    public void setRequestedRetailerDetails(GenericResponseDto<RetailerDetailResponseModel> responseModel) {
    }

    @Override
    public void callRequestList() {
    }

    @Override
    public void setISDRequestList(List<ISDRequestListModel> list) {
        // A null list and an empty list are handled alike: the list view is hidden and the message
        // is shown.
        if (list != null && !list.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoRequest.setVisibility(View.GONE);
            // Clearing before addAll replaces the previous results rather than appending to them.
            this.arrayList.clear();
            this.arrayList.addAll(list);
            setRecyclerView();
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoRequest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isdRequestExit() {

    }

}
