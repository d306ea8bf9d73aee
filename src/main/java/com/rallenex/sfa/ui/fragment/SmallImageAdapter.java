/*
 * Turns a list of ProductImage entries into RecyclerView rows, each showing a name and an overlay
 * view whose tint marks selection, and reports taps to the listener given at construction. The
 * adapter keeps a reference to the caller's list, so a selection change made there appears only
 * after the caller notifies the adapter.
 */
package com.rallenex.sfa.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.util.ArrayList;

public class SmallImageAdapter extends RecyclerView.Adapter<SmallImageAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<ProductImage> list;
    OnItemClickListener onItemClickListener;

    public SmallImageAdapter(Context mContext, ArrayList<ProductImage> list, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_model_name, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.tvModelName.setText(list.get(position).getName());

        // Selected rows get a fully transparent overlay and the others a translucent black (alpha
        // 0x8c), so unselected images look dimmed.
        String color = list.get(position).isSelected() ? "#00000000" : "#8c000000";
        holder.activeImag.setBackgroundColor(Color.parseColor(color));

        holder.activeImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so a row that moves without being
                // rebound reports its old index.
                onItemClickListener.onItemClicked(position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvModelName;
        View activeImag;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvModelName = itemView.findViewById(R.id.tvModelName);
            activeImag = itemView.findViewById(R.id.activeImage);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnItemClickListener {
        void onItemClicked(int pos, ProductImage productImage);
    }
}
