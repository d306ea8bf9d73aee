/*
 * Lists inventory detail rows, each with a checkbox that marks the row for escalation. A tap
 * anywhere on the row flips the checkbox, tells the listener whether the row was checked or
 * unchecked, and then writes the new state back into the row's model. The model's escalated flag
 * is the lasting record of the selection. Every bind restores the checkbox from that flag, so
 * recycled rows show the right state.
 */
package com.rallenex.sfa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.RetailerInventoryResultDetailModel;

import java.util.ArrayList;

public class EscalateAdapter extends RecyclerView.Adapter<EscalateAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Public so callers can read the escalated flags that taps write back into these models.
     */
    public ArrayList<RetailerInventoryResultDetailModel> list;
    @NonNull
    private OnItemCheckListener onClickListener;

    public interface OnItemCheckListener {
        void onItemCheck(RetailerInventoryResultDetailModel item,int position);
        void onItemUncheck(RetailerInventoryResultDetailModel item,int position);
    }

    public EscalateAdapter(final Context context, final ArrayList<RetailerInventoryResultDetailModel> list,
                           @NonNull final OnItemCheckListener onClickListener) {
        this.mContext = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.escalate_row_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final RetailerInventoryResultDetailModel model = list.get(position);
        holder.tvImei1.setText(model.getIMEINumber1());
        holder.tvRemarks.setText(model.getRemarks());
        holder.tvModel.setText(model.getModelNo());
        holder.tvStoreCode.setText(model.getStoreCode());

        // The checkbox is set both ways on every bind, because a recycled holder would otherwise
        // keep the previous row's check state.
        if (list.get(position).getEscalated()) {
            holder.chkEscalate.setChecked(true);
        } else {
            holder.chkEscalate.setChecked(false);
        }

        // The handler goes on the whole row. The checkbox itself is made non-clickable in the
        // holder, so each tap toggles the state only once.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is flipped first, and its new state picks the callback. The listener
                // runs before the model's flag is updated, so inside the callback the model still
                // reports the old escalated value.
                holder.chkEscalate.setChecked(!holder.chkEscalate.isChecked());
                if (holder.chkEscalate.isChecked()) {
                    onClickListener.onItemCheck(model, position);
                    list.get(position).setEscalated(true);
                } else {
                    onClickListener.onItemUncheck(model, position);
                    list.get(position).setEscalated(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox chkEscalate;
        TextView tvImei1, tvStoreCode, tvModel, tvRemarks;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            chkEscalate = itemView.findViewById(R.id.chkEscalate);
            tvImei1 = itemView.findViewById(R.id.tvImei1);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            tvModel = itemView.findViewById(R.id.tvModel);
            tvStoreCode = itemView.findViewById(R.id.tvStoreCode);
            // Touches on the box are not consumed by it, so they reach the row's handler instead
            // of toggling the box a second time.
            chkEscalate.setClickable(false);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
