/*
 * Shows a list of dashboard result rows in a RecyclerView, with one inflated row layout per entry.
 * onCreateViewHolder inflates the row, and the holder looks up its seven text views once.
 * onBindViewHolder copies the model's fields into those views, underlines the date and puts a
 * click handler on the date view alone. Tapping the date sends that row's date and its bind-time
 * position to the listener given at construction.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.DashBoardResultModel;

import java.util.ArrayList;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    Context mContext;
    /**
     * The caller's list is kept by reference and read on every bind and count, so it must not be
     * null.
     */
    ArrayList<DashBoardResultModel> boardResultModels;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String date,int position);
    }

    public DashBoardAdapter(Context context, ArrayList<DashBoardResultModel> boardResultModels, OnItemClickListener listener) {
        this.mContext = context;
        this.boardResultModels = boardResultModels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_row_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Each holder is rebound from scratch, so a recycled row never keeps text from an earlier
        // entry.
        final DashBoardResultModel dashBoardResultModel = boardResultModels.get(position);
        // Only an underline is applied, as a visual cue that the date can be tapped; the click
        // itself is handled by the listener below, not by a span.
        holder.tvDate.setText(getClickableAndUnderLineString(dashBoardResultModel.getDate()));
        holder.tvRT.setText(dashBoardResultModel.getRt());
        holder.tvRDS.setText(dashBoardResultModel.getRds());
        holder.tvSD.setText(dashBoardResultModel.getSd());
        holder.tvMD.setText(dashBoardResultModel.getMd());
        holder.tvOthers.setText(dashBoardResultModel.getOthers());
        holder.tvRetailerUpdate.setText(dashBoardResultModel.getRetailerUpdate());
        // A new handler replaces the old one on each bind, and it reports the position captured at
        // bind time rather than re-reading it at click time.
        holder.tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; tapping the date then does nothing.
                if (listener != null) {
                    listener.onItemClick(dashBoardResultModel.getDate(), position);
                }
            }
        });
    }

    private SpannableString getClickableAndUnderLineString(String item) {
        SpannableString spannableString = new SpannableString(item);
        // The span runs from 0 to the full length with no flags. An empty date gives a zero-length
        // span, so nothing is underlined.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return boardResultModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvRT, tvRDS, tvSD, tvMD, tvOthers, tvRetailerUpdate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvRT = itemView.findViewById(R.id.tvRT);
            tvRDS = itemView.findViewById(R.id.tvRDS);
            tvSD = itemView.findViewById(R.id.tvSD);
            tvMD = itemView.findViewById(R.id.tvMD);
            tvOthers = itemView.findViewById(R.id.tvOthers);
            tvRetailerUpdate = itemView.findViewById(R.id.tvRetailerUpdate);
        }
    }
}
