/*
 * Shows a list of ServiceModel entries, and which fields a row shows depends on the entry's
 * sell-out upload type. Type 0 shows two IMEI fields, type 1 shows a card serial number, and any
 * other type shows all three. Row taps and the delete button both go to one MyClickListener that
 * the caller supplies through setOnItemClickListener. The caller tells the two apart by the View
 * argument. The adapter keeps the list passed to its constructor, so any change the caller makes
 * to it needs a notify call to show.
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
import com.rallenex.sfa.model.ServiceModel;
import com.rallenex.sfa.utils.LogMgr;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder>{
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Belongs to this adapter instance. setOnItemClickListener must run before the first click.
     */
    private MyClickListener myClickListener;
    private ArrayList<ServiceModel> mDataset;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        TextView label;
        TextView dateTime;
        TextView serialNumber;
        Button mDelete;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // label and dateTime display the first and second IMEI numbers, as onBindViewHolder
            // shows.
            label = (TextView) itemView.findViewById(R.id.product1_imei_edt_txt);
            dateTime = (TextView) itemView.findViewById(R.id.product_model_edt_text);
            serialNumber = (TextView) itemView.findViewById(R.id.serialNumber);
            mDelete = (Button) itemView.findViewById(R.id.btn_delete);
            LogMgr.i(LOG_TAG+" Adding Listener");
            itemView.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the holder's position and the clicked view, which is either
            // the row itself or mDelete, so one callback handles both actions.
            myClickListener.onItemClick(getPosition(), v);
        }

    }

    public MyRecyclerViewAdapter(Context mContext, ArrayList<ServiceModel> myDataset) {
        mDataset = myDataset;
        this.mContext = mContext;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_preview, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // Every branch sets the visibility of all three fields because holders are recycled.
        // Without that, a holder last used for a type 1 row would keep its IMEI views hidden.
        if (mDataset.get(position).getSelloutUploadType() == 0){
            holder.label.setVisibility(View.VISIBLE);
            holder.dateTime.setVisibility(View.VISIBLE);
            holder.label.setText(mDataset.get(position).getIMEINumber1());
            holder.dateTime.setText(mDataset.get(position).getIMEINumber2());
            holder.serialNumber.setVisibility(View.GONE);

        }else if (mDataset.get(position).getSelloutUploadType() == 1){
            holder.label.setVisibility(View.GONE);
            holder.dateTime.setVisibility(View.GONE);
            holder.serialNumber.setVisibility(View.VISIBLE);
            holder.serialNumber.setText(mDataset.get(position).getCardSerialNo());
        }else {
            holder.label.setVisibility(View.VISIBLE);
            holder.dateTime.setVisibility(View.VISIBLE);
            holder.serialNumber.setVisibility(View.VISIBLE);
            holder.serialNumber.setText(mDataset.get(position).getCardSerialNo());
            holder.label.setText(mDataset.get(position).getIMEINumber1());
            holder.dateTime.setText(mDataset.get(position).getIMEINumber2());
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Existing holders read the field at click time, so a later call replaces the listener for
     * every row at once.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
