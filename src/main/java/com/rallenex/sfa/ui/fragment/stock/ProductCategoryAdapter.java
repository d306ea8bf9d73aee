/*
 * Binds Stock rows into three text columns of a RecyclerView, choosing which Stock fields fill the
 * first two columns from a tab number while the third always shows the count. The tab meanings
 * match the header labels set by ModelWiseDataFragment, which creates this adapter.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.Stock;

import java.util.ArrayList;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<Stock> stocks;
    /**
     * 1 selects model rows, 2 partner rows, and anything else state/district rows.
     */
    int whichTab;

    public ProductCategoryAdapter(Context Context, ArrayList<Stock> stocks, int Which) {
        mContext = Context;
        this.stocks = stocks;
        whichTab = Which;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_product_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every branch sets all three views, with an empty or null field replaced by "", so a
        // recycled holder never keeps text from an earlier row.
        if (whichTab == 1) {
            // Tab 1 has no serial field, so the row number is derived from the position: position
            // 0 shows 1.
            holder.tvSn.setText(String.valueOf(position + 1));
            holder.tvModel.setText(TextUtils.isEmpty(stocks.get(position).getModelNo()) ? "" : stocks.get(position).getModelNo());
            holder.tvVolume.setText(TextUtils.isEmpty(stocks.get(position).getCount()) ? "" : stocks.get(position).getCount());
        } else if (whichTab == 2) {
            holder.tvSn.setText(TextUtils.isEmpty(stocks.get(position).getPartnerCode()) ? "" : stocks.get(position).getPartnerCode());
            holder.tvModel.setText(TextUtils.isEmpty(stocks.get(position).getPartnerName()) ? "" : stocks.get(position).getPartnerName());
            holder.tvVolume.setText(TextUtils.isEmpty(stocks.get(position).getCount()) ? "" : stocks.get(position).getCount());
        } else {
            holder.tvSn.setText(TextUtils.isEmpty(stocks.get(position).getState()) ? "" : stocks.get(position).getState());
            holder.tvModel.setText(TextUtils.isEmpty(stocks.get(position).getDistrict()) ? "" : stocks.get(position).getDistrict());
            holder.tvVolume.setText(TextUtils.isEmpty(stocks.get(position).getCount()) ? "" : stocks.get(position).getCount());
        }
    }

    @Override
    public int getItemCount() {
        // The list is used as passed to the constructor, so it must not be null;
        // ModelWiseDataFragment only builds the adapter for a non-empty list.
        return stocks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSn, tvModel, tvVolume;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSn = itemView.findViewById(R.id.tvSn);
            tvModel = itemView.findViewById(R.id.tvModel);
            tvVolume = itemView.findViewById(R.id.tvVolume);
        }
    }
}
