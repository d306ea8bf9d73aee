/*
 * Shows one row per SdAndRdsModel with its store code, and reports taps on a row's delete icon to
 * the OnItemClickListener passed to the constructor. The adapter removes nothing itself. The
 * listener receives only the position, so whoever owns the list must update it and notify the
 * adapter.
 */
package com.rallenex.sfa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.SdAndRdsModel;
import com.rallenex.sfa.utils.OnItemClickListener;

import java.util.List;

public class SdRdsListAdapter extends RecyclerView.Adapter<SdRdsListAdapter.MyViewHolder> {

    private List<SdAndRdsModel> sdAndRdsModelList;
    OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvName);
            delete = (ImageView) view.findViewById(R.id.imgDelete);
            // Only the delete icon is listened to; tapping elsewhere in the row does nothing in
            // this adapter.
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes only the position, so the listener has to look up the model in the same list
            // this adapter holds.
            listener.onItemClick(getPosition());
        }
    }
    public SdRdsListAdapter(List<SdAndRdsModel> sdAndRdsModelList, OnItemClickListener onItemClickListener) {
        this.sdAndRdsModelList = sdAndRdsModelList;
        listener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sd_row_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SdAndRdsModel sdAndRdsModel = sdAndRdsModelList.get(position);
        // Only the store code is displayed; no other model field reaches the row.
        holder.title.setText(sdAndRdsModel.getStoreCode());
    }

    @Override
    public int getItemCount() {
        return sdAndRdsModelList.size();
    }
}
