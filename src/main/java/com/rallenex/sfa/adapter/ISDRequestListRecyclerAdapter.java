/*
 * Lists ISD requests with their request id, retailer name and a readable status. getStatus turns
 * the numeric status id into a localized string when a row is bound. A tap on a row switches on
 * the same ids. A pending request opens the status update screen with the request attached and
 * closes the current activity. An approved or rejected request only shows a toast saying so.
 */
package com.rallenex.sfa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.interfaces.OnFragmentInteractionListener;
import com.rallenex.sfa.model.isd_request.ISDRequestListModel;
import com.rallenex.sfa.ui.isd_request.ISDStatusUpdateActivity;
import com.rallenex.sfa.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ISDRequestListRecyclerAdapter extends RecyclerView.Adapter<ISDRequestListRecyclerAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The list and listener belong to this adapter instance, and its ViewHolders read them.
     */
    private List<ISDRequestListModel> dataArrayList;
    private OnFragmentInteractionListener listener;
    private Context context;

    public ISDRequestListRecyclerAdapter(Context context, List<ISDRequestListModel> imageList, OnFragmentInteractionListener listener) {
        this.context = context;
        this.dataArrayList = imageList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.isd_approval_list_row, parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The text is set from the entry at the bound position.
        holder.tvRequestId.setText(dataArrayList.get(position).getRequestId());
        holder.tvStatus.setText(getStatus(dataArrayList.get(position).getStatusId()));
        holder.tvStoreName.setText(dataArrayList.get(position).getRetailerName());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    // Status ids: 83 pending, 84 approved, 85 rejected
    public String getStatus(String status) {
        String granStatus = "";
        // An id that matches no case returns the empty string, and a null id makes the switch
        // throw. For example, "84" gives the approval string, and "90" gives "".
        switch (status) {
            case "83":
                granStatus = context.getString(R.string.isd_pending);
                break;
            case "84":
                granStatus = context.getString(R.string.approval);
                break;
            case "85":
                granStatus = context.getString(R.string.reject);
                break;
        }
        return granStatus;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvRequestId, tvStoreName, tvStatus;
        Context context;

        /**
         * This context is the adapter's context, passed in through onCreateViewHolder, and the
         * click handler uses it to start the new screen and finish the current one.
         */
        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tvRequestId = itemView.findViewById(R.id.tv_request_id);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the same status ids as getStatus. Only a pending request (83) opens the update
            // screen.
            // A row being removed or rebound has no position; such taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is re-read at click time, so the status comes from the row as it stands
            // now. A status outside 83 to 85 does nothing.
            switch (dataArrayList.get(getAdapterPosition()).getStatusId()) {
                case "83":
                    Intent intent = new Intent(context, ISDStatusUpdateActivity.class);
                    // The whole request model goes to the update screen as the extra
                    // request_details. The cast needs the model to be Serializable, or it throws
                    // ClassCastException at runtime.
                    intent.putExtra("request_details", (Serializable) dataArrayList.get(getAdapterPosition()));
                    // After the new screen starts, the context is cast to Activity and finished.
                    // The adapter must therefore be built with an Activity context, or the cast
                    // throws.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    break;
                case "84":
                    ToastUtils.longToast(context, context.getString(R.string.alert_already_approved));
                    break;
                case "85":
                    ToastUtils.longToast(context, context.getString(R.string.alert_already_rejected));
                    break;
            }
        }
    }
}
