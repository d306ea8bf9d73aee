/*
 * Displays visitor details as a read-only list. Each row shows the store name, visit date, visitor
 * name and visitor position from the VisitorDetailsModel at that position. There are no click
 * listeners. The adapter keeps the list it was given, so the row count follows that list's size.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.VisitorDetailsModel;

import java.util.ArrayList;

public class VisitorDetailsAdapter extends RecyclerView.Adapter<VisitorDetailsAdapter.MyViewHolder> {



    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tvStoreName, tvVisitDate, tvVisitorName, tvVisitorPosition;

        public MyViewHolder(View view) {
            super(view);
            tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);
            tvVisitDate = (TextView) view.findViewById(R.id.tvVisitDate);
            tvVisitorName = (TextView) view.findViewById(R.id.tvVisitorName);
            tvVisitorPosition = (TextView) view.findViewById(R.id.tvVisitorPosition);

        }

    }


    Context mContext;
    ArrayList<VisitorDetailsModel> visitorDetailsModels;

    public VisitorDetailsAdapter(Context mContext, ArrayList<VisitorDetailsModel> items) {
        this.mContext = mContext;
        this.visitorDetailsModels = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.visitor_row_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each bind reads the model once and sets all four fields, so a recycled holder never
        // shows text from an earlier row.
        VisitorDetailsModel model = visitorDetailsModels.get(position);
        holder.tvStoreName.setText(model.getStoreName());
        holder.tvVisitDate.setText(model.getVisitDate());
        holder.tvVisitorName.setText(model.getVisitorName());
        holder.tvVisitorPosition.setText(model.getVisitorPosition());



    }

    @Override
    public int getItemCount() {
        return visitorDetailsModels.size();
    }

}
