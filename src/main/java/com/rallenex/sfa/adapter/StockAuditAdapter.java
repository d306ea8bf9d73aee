/*
 * Lists stock audit entries, showing each entry's first IMEI and a label that depends on the
 * entry's by-box-id value. The label reads "Box Id" when that value is "B" in either letter case,
 * and "Imei" otherwise. Row taps and the delete button are both forwarded to one MyClickListener
 * set through setOnItemClickListener, with the position and the clicked view. The adapter keeps
 * the caller's list, so deletions made there need a notify call to show.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.stockaudit.StockAuditModel;
import com.rallenex.sfa.utils.LogMgr;

import java.util.ArrayList;

public class StockAuditAdapter extends RecyclerView.Adapter<StockAuditAdapter.DataObjectHolder>{

    private static String LOG_TAG = "StockAuditAdapter";
    /**
     * Belongs to this adapter instance, and must be set before any click.
     */
    private MyClickListener myClickListener;
    private ArrayList<StockAuditModel> mDataset;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        TextView tvImei;
        TextView tvBoxId;
        Button btnDelete;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvImei = (TextView) itemView.findViewById(R.id.tvImei);
            tvBoxId = (TextView) itemView.findViewById(R.id.tvBoxId);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            LogMgr.i(LOG_TAG+" Adding Listener");
            itemView.setOnClickListener(this);
            // The row and the delete button share this holder as listener, so both end up in the
            // same onClick.
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The view argument is either the row or btnDelete, which is how the listener tells a
            // delete from a plain row tap.
            myClickListener.onItemClick(getPosition(), v);
        }

    }

    public StockAuditAdapter(Context mContext, ArrayList<StockAuditModel> myDataset) {
        mDataset = myDataset;
        this.mContext = mContext;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_audit_row, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.tvImei.setText(mDataset.get(position).getIMEI1());
        // equalsIgnoreCase makes "b" and "B" both select the box label. Any other value, including
        // an empty string, selects "Imei".
        if (mDataset.get(position).getByBoxId().equalsIgnoreCase("B")){
            // Both branches set the text, so a recycled holder never keeps the label of an earlier
            // row.
            holder.tvBoxId.setText("Box Id");
        }else {
            holder.tvBoxId.setText("Imei");
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public void setOnItemClickListener(MyClickListener myClickListener) {
       this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
