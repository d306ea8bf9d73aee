/*
 * Shows attendance report entries, one row per person with a name, a code and an attendance value.
 * The adapter inflates the row layout, and the holder caches the three text views. Binding copies
 * the three fields from the list entry at that position. The list is stored in a static field, so
 * every instance of this adapter reads whichever list was passed in most recently.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.report.ISDAttendanceResponseDto;

import java.util.List;

public class ISDAttendanceReportRecyclerAdapter extends RecyclerView.Adapter<ISDAttendanceReportRecyclerAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so it is shared by all instances: building a second adapter replaces the list that
     * the first one binds and counts.
     */
    private static List<ISDAttendanceResponseDto> dataArrayList;

    public ISDAttendanceReportRecyclerAdapter(Context context, List<ISDAttendanceResponseDto> imageList) {
        this.context = context;
        // This assigns the static field even though it is written through this.
        this.dataArrayList = imageList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.isd_attendance_report_row, parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind reads the entry at the position and fills all three text views.
        holder.tvISDName.setText(dataArrayList.get(position).getName());
        holder.tvISDCode.setText(dataArrayList.get(position).getIsdCode());
        holder.tvAttendance.setText(dataArrayList.get(position).getAttendance());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * A static nested holder has no link to its adapter, so it keeps its own copy of the context.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvISDName, tvISDCode, tvAttendance;
        Context context;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tvISDName = itemView.findViewById(R.id.tv_isd_name);
            tvISDCode = itemView.findViewById(R.id.tv_isd_code);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
