/*
 * Builds the home screen's grid of modules, one row per module with a label and an image. The
 * adapter keeps the module list and the fragment listener, and each ViewHolder registers itself as
 * its row's click handler. When a row is tapped, the holder looks up that row's module by its
 * current adapter position and maps the module's string id to one listener callback. Binding only
 * sets the text and image, so click routing depends entirely on the id each module carries.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.interfaces.OnFragmentInteractionListener;
import com.rallenex.sfa.model.HomeModuleDetails;

import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * These fields belong to this adapter instance, and its ViewHolders read the list and
     * listener supplied to it.
     */
    private List<HomeModuleDetails> dataArrayList;
    private OnFragmentInteractionListener listener;
    private Context context;

    public HomeRecyclerAdapter(Context context, List<HomeModuleDetails> imageList, OnFragmentInteractionListener listener) {
        this.context = context;
        this.dataArrayList = imageList;
        this.listener = listener;
        // The inflater is created once here and reused for every row created in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_recycler_list_row, parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(dataArrayList.get(position).getName());
        // getImage supplies a resource id that is set as the view's background, not as its image
        // source.
        holder.image.setBackgroundResource(dataArrayList.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName;
        ImageView image;

        public ViewHolder(Context ctx, View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.grid_item_label);
            image = itemView.findViewById(R.id.grid_item_image);

            // The ViewHolder handles its own clicks using its adapter's list and listener.
            itemView.setClickable(true);
            // The holder is registered once, when it is created, so rebinding never has to attach
            // a new listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or
            // rebound. Such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The ids are compared as strings. For example, "4" opens reports, while both "10" and
            // "11" open the dashboard. An id outside "1" to "11" does nothing, and a null id makes
            // the switch throw a NullPointerException.
            switch (dataArrayList.get(position).getId()) {
                case "1":
                    listener.onMRMSelection();
                    break;
                case "2":
                    listener.onISDRequestSelection();
                    break;
                case "3":
                    listener.onISDTransferSelection();
                    break;
                case "4":
                    listener.onReportSelection();
                    break;
                case "5":
                    listener.onMarketSelection();
                    break;
                case "6":
                    listener.onSellInUploadSelection();
                    break;
                case "7":
                    listener.onInboxSelection();
                    break;
                case "8":
                    listener.onStockAuditSelection();
                    break;
                case "9":
                    listener.onLoggedOutSelection();
                    break;
                case "10":
                    listener.onDashboardSelection();
                    break;
                case "11":
                    listener.onDashboardSelection();
                    break;
            }
        }
    }
}
