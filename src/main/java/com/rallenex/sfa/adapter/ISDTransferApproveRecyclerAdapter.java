/*
 * Shows a list of ISD transfer requests, one row per ISDTransferRequestListModel, and lets the
 * user approve or reject a request by tapping its row. onBindViewHolder copies five text fields
 * from the list item at the bound position into the row's TextViews. Each ViewHolder is its own
 * row's click listener. A tap opens a confirmation dialog whose two button listeners build an
 * ISDTransferStatusModel through createRequest and hand it to the presenter. Every holder reads
 * the list, presenter and context given to the constructor, so the list must still hold the tapped
 * item when a dialog button is pressed.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestListModel;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferRequestsAndStatus;
import com.rallenex.sfa.model.isd_transfer_request.ISDTransferStatusModel;
import com.rallenex.sfa.ui.isd_transfer.ISDTransferInterface;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ISDTransferApproveRecyclerAdapter extends RecyclerView.Adapter<ISDTransferApproveRecyclerAdapter.ViewHolder> {

    /**
     * The list and presenter belong to this adapter instance, and its ViewHolders read them.
     */
    private List<ISDTransferRequestListModel> dataArrayList;
    private ISDTransferInterface.ISDTransferPresenter presenter;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The inflater is created once from the given context and reused by onCreateViewHolder for
     * every row.
     */
    public ISDTransferApproveRecyclerAdapter(Context context, List<ISDTransferRequestListModel> dataArrayList, ISDTransferInterface.ISDTransferPresenter presenter) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.isd_transfer_list_row, parent, false);
        // The holder gets the adapter's own context rather than the parent's, and uses it for the
        // dialog, its strings and the saved user id.
        ViewHolder viewHolder = new ViewHolder(context,view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvISDName.setText(dataArrayList.get(position).getiSDName());
        holder.tvISDCode.setText(dataArrayList.get(position).getiSDCode());
        holder.tvRequestId.setText(dataArrayList.get(position).getRequestId());
        holder.tvRetailerName.setText(dataArrayList.get(position).getRetailerName());
        holder.tvRetailerCode.setText(dataArrayList.get(position).getRetailerCode());

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no holder is created and no request can be tapped.
        return dataArrayList.size();
    }

    private void callDialogToApprove(){

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvISDName,tvISDCode,tvRetailerName,tvRetailerCode,tvRequestId;
        Context context;
        public ViewHolder(Context context,View view) {
            super(view);
            this.context = context;
            tvISDName = view.findViewById(R.id.tv_isd_name);
            tvISDCode = view.findViewById(R.id.tv_isd_code);
            tvRetailerName = view.findViewById(R.id.tv_store_name);
            tvRetailerCode = view.findViewById(R.id.tv_retailer_code);
            tvRequestId = view.findViewById(R.id.tv_request_id);

            // Makes the whole row clickable, so a tap anywhere on it reaches onClick below.
            view.setClickable(true);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Each tap builds a new dialog. The first listener passed sends status 87 and the
            // second sends 88 for the same request, so the status number is the only difference
            // between the two presenter calls.
            Utility.showConfirmationDialog(context, true, context.getString(R.string.isd_transfer_approval_title), context.getString(R.string.transfer_request_msz),
                    context.getString(R.string.approval), context.getString(R.string.reject),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.saveISDTransferStatus(createRequest(87));
                        }
                    },new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.saveISDTransferStatus(createRequest(88));
                        }
                    });
        }

        /**
         * Builds the payload the presenter saves. It holds the user id read from SharedPreference
         * under Constant.UserID and a one-element list pairing the current row's request id with
         * the given status. For example, tapping the third row and taking the second listener
         * gives dataArrayList.get(2)'s request id with status 88.
         */
        private ISDTransferStatusModel createRequest(int requestStatus) {
            ISDTransferStatusModel isdTransferStatusModel = new ISDTransferStatusModel();
            isdTransferStatusModel.setUserId(SharedPreference.getInstance().getIntSavedData(context,Constant.UserID));
            List<ISDTransferRequestsAndStatus> sdAndRdsModelList = new ArrayList<>();
            ISDTransferRequestsAndStatus sdAndRdsModel = new ISDTransferRequestsAndStatus();
            // The position is read when the dialog button runs, not when the row was bound, so the
            // id follows the row's current place in the list.
            sdAndRdsModel.setRequestId(dataArrayList.get(getAdapterPosition()).getRequestId());
            sdAndRdsModel.setRequestStatus(requestStatus);
            sdAndRdsModelList.add(sdAndRdsModel);
            isdTransferStatusModel.setISDTransferRequestsAndStatus(sdAndRdsModelList);
            return isdTransferStatusModel;
        }
    }
}
