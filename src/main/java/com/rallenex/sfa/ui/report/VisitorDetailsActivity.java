/*
 * Shows the visitor detail records handed over in the launching intent under
 * Constant.VisitorDetails as a vertical list with dividers. If the extra is missing, it shows a
 * short toast and closes at once.
 */
package com.rallenex.sfa.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.VisitorDetailsAdapter;
import com.rallenex.sfa.model.report.VisitorDetailsModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;

import java.util.ArrayList;

/**
 * Shows the visitor details passed in the intent as a list.
 */
public class VisitorDetailsActivity extends BaseActivity {


    RecyclerView recyclerVisitorDetails;
    VisitorDetailsAdapter dashBoardAdapter;
    Context mContext;
    ArrayList<VisitorDetailsModel> visitorDetailsModels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_details);
        init();
        setScreenTitle(getString(R.string.visit_dashboard_title));
        mContext = this;

        // The views are set up before the extra is read, so that the adapter can be attached to an
        // already configured RecyclerView.
        initViews();
        // The extra must be a serialized ArrayList of VisitorDetailsModel. The raw cast does not
        // check the element type.
        visitorDetailsModels = (ArrayList)getIntent().getSerializableExtra(Constant.VisitorDetails);

        if(visitorDetailsModels!=null) {
            dashBoardAdapter = new VisitorDetailsAdapter(mContext, visitorDetailsModels);
            recyclerVisitorDetails.setAdapter(dashBoardAdapter);
        }else{
            Toast.makeText(mContext, "Error in getting intent.", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    private void initViews() {
        recyclerVisitorDetails = (RecyclerView) findViewById(R.id.recyclerVisitorDetails);

        // A RecyclerView lays out no rows until it has a layout manager, so this must be set for
        // the list to appear.
        recyclerVisitorDetails.setLayoutManager(new LinearLayoutManager(this));
        recyclerVisitorDetails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }
}
