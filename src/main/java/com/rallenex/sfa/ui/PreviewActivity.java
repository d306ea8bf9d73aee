/*
 * Lists stored service records from the local database in a RecyclerView and lets the user delete
 * one by tapping it and confirming. getIMEIDetailsFromDB refills the single list held in
 * serviceModelsLIst. The item click handler reads that same list, and a delete reloads it before
 * the adapter is notified. When the database returns no rows, a dialog is shown with this activity
 * as its IDialogClick callback, and handleOkClick then closes the activity.
 */
package com.rallenex.sfa.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.MyRecyclerViewAdapter;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.ServiceModel;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements IDialogClick {
    TextView textView;
    /**
     * Created lazily by getServiceModelsLIst and never reassigned after that; reloads clear and
     * refill it in place.
     */
    private ArrayList<ServiceModel> serviceModelsLIst;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyRecyclerViewAdapter mAdapter;

    /**
     * Never returns null: the first call creates an empty list, and later calls return that same
     * instance.
     */
    public ArrayList<ServiceModel> getServiceModelsLIst() {
        if (serviceModelsLIst == null) {
            serviceModelsLIst = new ArrayList<ServiceModel>();
        }
        return serviceModelsLIst;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because initView looks up its views by id.
        setContentView(R.layout.activity_preview);
        init();
        setScreenTitle(getString(R.string.pending));
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        // Message view that getIMEIDetailsFromDB makes visible, hiding the list, when no records
        // are stored.
        textView = (TextView) findViewById(R.id.tvDialogMessage);
           showDetails();
    }

    /**
     * The list and adapter are set up only when at least one record exists. With no rows, the
     * visibility left by getIMEIDetailsFromDB stands: message shown, list hidden.
     */
    private void showDetails() {
        ArrayList<ServiceModel> imeiDetailsFromDB = getIMEIDetailsFromDB();
        if (!imeiDetailsFromDB.isEmpty()) {
            textView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new MyRecyclerViewAdapter(this, getIMEIDetailsFromDB());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
            mAdapter.setOnItemClickListener(new MyRecyclerViewAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Looks up the tapped row in the shared list by its adapter position and
                    // passes that record's database id on for deletion.
                    ServiceModel serviceModel = getServiceModelsLIst().get(position);
                    alertForCheck(serviceModel.getId(), mAdapter);
                }
            });

        }
    }


    /**
     * Asks whether the selected record should be deleted.
     */

    public void alertForCheck(final int pId, final MyRecyclerViewAdapter pAdapter) {

        // The Yes action deletes the record, reloads the list and redraws the adapter; the No
        // action only closes the dialog.
        Utility.showAlert(this, R.string.alert, -1, "Would you like to delete the selected record ?", true,
                R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The deletion and reload must finish before notifyDataSetChanged, so the
                        // adapter redraws from the refreshed list rather than the old one.
                        deleteModelFromTheList(pId);
                        pAdapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }, R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }


    /**
     * Reloads the stored records from the database into the list.
     *
     * @return the shared record list
     */
    private ArrayList<ServiceModel> getIMEIDetailsFromDB() {
        try {
            // Clearing first keeps repeated calls, such as the reload after each delete, from
            // appending duplicate rows.
            getServiceModelsLIst().clear();
            SqlHelper mySqlHelper = new SqlHelper(this);
            getServiceModelsLIst().addAll(mySqlHelper.getDataDeomDB());
            mySqlHelper.close();
            if (getServiceModelsLIst().isEmpty()) {


                // Also reached when a delete removes the last record, because
                // deleteModelFromTheList reloads through this method.
                Utility.showCustomDialog(PreviewActivity.this, 1, getResources().getString(R.string.app_name), "No records are found", false,PreviewActivity.this);

                textView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // On any exception the error is only logged, and the method returns whatever the list
            // holds at that point.
            LogMgr.e("Error Preview getIMEIDetailsFromDB: " + e.getMessage());
        }
        return getServiceModelsLIst();
    }


    /**
     * Deletes by database id, then reloads the shared list so it matches the table; the caller
     * notifies the adapter afterward.
     */
    private void deleteModelFromTheList(int pID) {
        try {
            SqlHelper mySqlHelper = new SqlHelper(this);
            mySqlHelper.deleteFromDB(pID);
            mySqlHelper.close();
            getIMEIDetailsFromDB();
        } catch (Exception e) {
            LogMgr.e("Error Preview deleteModelFromTheList: " + e.getMessage());
        }
    }

    @Override
    public void handleOkClick() {
        // Callback from the "No records are found" dialog: leaving the screen once nothing is left
        // to preview.
        finish();
    }

}
