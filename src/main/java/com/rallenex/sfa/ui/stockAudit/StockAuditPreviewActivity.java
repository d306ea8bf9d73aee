package com.rallenex.sfa.ui.stockAudit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.adapter.StockAuditAdapter;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.stockaudit.StockAuditModel;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.IDialogClick;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

/**
 * Lists the pending stock audit scans (StockAudit table) and lets the user delete one with the
 * row's delete button. When no scans remain, a dialog is shown, and confirming it closes the
 * screen through handleOkClick. The audit screen counts the rows again in its onResume.
 */
public class StockAuditPreviewActivity extends BaseActivity implements IDialogClick {
    TextView textView;
    private ArrayList<StockAuditModel> stockAuditList;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private StockAuditAdapter mAdapter;

    /**
     * Created lazily and then reused, so every reload refills this same instance, which is the
     * list the adapter shows.
     */
    public ArrayList<StockAuditModel> getStockAuditList() {
        if (stockAuditList == null) {
            stockAuditList = new ArrayList<StockAuditModel>();
        }
        return stockAuditList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        init();
        setScreenTitle(getString(R.string.pending));
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        textView = (TextView) findViewById(R.id.tvDialogMessage);
        showDetails();
    }

    private void showDetails() {
        ArrayList<StockAuditModel> stockAuditFromDB = getStockAuditFromDB();
        if (!stockAuditFromDB.isEmpty()) {
            textView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new StockAuditAdapter(this, stockAuditFromDB);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
            mAdapter.setOnItemClickListener(new StockAuditAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Row taps also arrive here; only the delete button acts.
                    if (v.getId() == R.id.btnDelete) {
                        StockAuditModel model = getStockAuditList().get(position);
                        // The record id, not the list position, decides which row is deleted.
                        alertForCheck(model.getId(), mAdapter);
                    }
                }
            });
        }
    }

    /**
     * Asks whether the selected scan should be deleted.
     */
    public void alertForCheck(final int pId, final StockAuditAdapter pAdapter) {

        Utility.showAlert(this, R.string.alert, -1, "Would you like to delete the selected record ?", true,
                R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes and reloads the list before the adapter is told it changed.
                        // Deleting the last scan also brings up the "No records" dialog.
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
     * Reloads the pending scans from the database into the list.
     *
     * @return the shared scan list
     */
    private ArrayList<StockAuditModel> getStockAuditFromDB() {
        try {
            // Cleared first, so a failed query leaves an empty list rather than stale rows.
            getStockAuditList().clear();
            SqlHelper mySqlHelper = new SqlHelper(this);
            getStockAuditList().addAll(mySqlHelper.getStockAuditData());
            mySqlHelper.close();
            if (getStockAuditList().isEmpty()) {

                Utility.showCustomDialog(StockAuditPreviewActivity.this, 1, getResources().getString(R.string.app_name), "No records are found", false, StockAuditPreviewActivity.this);

                textView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogMgr.e("Error StockAuditPreview getStockAuditFromDB: " + e.getMessage());
        }
        return getStockAuditList();
    }

    private void deleteModelFromTheList(int pID) {
        try {
            SqlHelper mySqlHelper = new SqlHelper(this);
            mySqlHelper.deleteStockAuditFromDB(pID);
            mySqlHelper.close();
            getStockAuditFromDB();
        } catch (Exception e) {
            LogMgr.e("Error StockAuditPreview deleteModelFromTheList: " + e.getMessage());
        }
    }

    @Override
    public void handleOkClick() {
        finish();
    }

}
