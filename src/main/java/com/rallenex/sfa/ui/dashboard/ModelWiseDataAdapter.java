/*
 * Binds a list of ValueModel to rows of row_item_model_wise_data: a 1-based serial number, the
 * model, the product code in the tvColour view, the quantity and the grouped value. The list
 * reference is kept as passed and read on every bind, so the caller's later changes show once the
 * adapter is notified. A null list fails in getItemCount.
 */
package com.rallenex.sfa.ui.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ModelWiseDataAdapter extends RecyclerView.Adapter<ModelWiseDataAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<ValueModel> valueModels;

    public ModelWiseDataAdapter(Context mContext, ArrayList<ValueModel> valueModels) {
        this.mContext = mContext;
        this.valueModels = valueModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).
                inflate(R.layout.row_item_model_wise_data, parent, false);
        return new MyViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Serial numbers come from position, so row 0 shows "1"; they follow the current list
        // order, not any field of the item.
        holder.tvSerialNo.setText(String.valueOf(position + 1));
        holder.tvModel.setText(valueModels.get(position).getModel());
        holder.tvColour.setText(valueModels.get(position).getProductCode());
        // getQuantity is a String (ModelWiseFragment parses it with Integer.parseInt), so setText
        // shows it as is rather than reading it as a resource id.
        holder.tvQty.setText((valueModels.get(position).getQuantity()));
        // Product value must parse as a double. It is formatted with English grouping, e.g.
        // "12345.5" shows as "12,345.5".
        holder.tvValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(Double.parseDouble(valueModels.get(position).getProductValue())));
    }

    @Override
    public int getItemCount() {
        return valueModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSerialNo, tvColour, tvModel, tvQty, tvValue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSerialNo = itemView.findViewById(R.id.tvSerialNo);
            tvModel = itemView.findViewById(R.id.tvModel);
            tvColour = itemView.findViewById(R.id.tvColour);
            tvQty = itemView.findViewById(R.id.tvQty);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
