/*
 * Binds the merged per-retailer map to list rows, one row per key, showing the code underlined as
 * a link, the name, town, quantity and formatted value. A row's position is turned into a key by
 * taking the map's key set as an array, so the row order is the map's iteration order. A click on
 * the code hands the position and key to the RetailerClickListener, such as
 * RetailerWiseDataFragment.
 */
package com.rallenex.sfa.ui.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class RetilerWiseDataAdapter extends RecyclerView.Adapter<RetilerWiseDataAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Kept by reference from the constructor, keyed by retailer code.
     */
    HashMap<String, ValueModel> valueModels;
    RetailerClickListener retailerClickListener;

    public RetilerWiseDataAdapter(Context mContext, HashMap<String, ValueModel> vModels, RetailerClickListener retailerClickListener) {
        this.mContext = mContext;
        this.valueModels = vModels;
        this.retailerClickListener = retailerClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_retailer_wise_data, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Each bind copies the key set into an array and takes the entry at position; this matches
        // getItemCount only while the map is not changed between calls.
        final String retailerName = (String) valueModels.keySet().toArray()[position];
        holder.tvRetailer.setText(retailerName);
        holder.tvRetailer.setPaintFlags(holder.tvRetailer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The click handler reads the position back from this tag and passes it with the key
        // captured for this row.
        holder.tvRetailer.setTag(position);
        holder.tvRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                retailerClickListener.oRetailerClicked(pos, retailerName);
            }
        });

        // isEmpty is true for both null and "", so a missing name or town shows as empty text.
        holder.tvName.setText(TextUtils.isEmpty(valueModels.get(retailerName).getName()) ? "" : valueModels.get(retailerName).getName());

        holder.tvTown.setText(!TextUtils.isEmpty(valueModels.get(retailerName).getTown()) ? valueModels.get(retailerName).getTown() : "");

        // Quantity is shown as stored; for merged retailers it is the summed integer string.
        holder.tvQty.setText(valueModels.get(retailerName).getQuantity());
        // productValue must parse as a double, or this throws. English grouping is applied, so
        // "1234.5" shows as "1,234.5".
        holder.tvValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(Double.parseDouble(valueModels.get(retailerName).getProductValue())));
    }

    @Override
    public int getItemCount() {
        return valueModels.size();
    }

    interface RetailerClickListener {
        void oRetailerClicked(int position, String retailerName);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvRetailer, tvQty, tvValue, tvName, tvTown;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRetailer = itemView.findViewById(R.id.tvRetailer);
            tvQty = itemView.findViewById(R.id.tvQty);
            tvValue = itemView.findViewById(R.id.tvValue);
            tvName = itemView.findViewById(R.id.tvName);
            tvTown = itemView.findViewById(R.id.tvTown);
        }
    }
}
