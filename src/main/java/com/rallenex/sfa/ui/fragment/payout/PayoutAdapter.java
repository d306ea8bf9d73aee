/*
 * Binds a list of Payout records to rows of a RecyclerView, one inflated row per record. The
 * fragment passes in the list it received from the server. Each bind reads the record at the given
 * position and copies its fields into the row's cached text views, formatting the payout amount
 * with thousands separators.
 */
package com.rallenex.sfa.ui.fragment.payout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PayoutAdapter extends RecyclerView.Adapter<PayoutAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<Payout> payouts;
    interface RetailerClickListener{
        void oRetailerClicked(int itemPosition, String code);
    }
    public PayoutAdapter(Context mContext, ArrayList<Payout> payouts) {
        this.mContext = mContext;
        this.payouts = payouts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the right layout parameters, but it is
        // not attached, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_payout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.tvScheme.setText(payouts.get(position).getSchemeName());
        holder.tvSlab.setText(TextUtils.isEmpty(payouts.get(position).getSlab()) ? "" : payouts.get(position).getSlab());
        holder.tvPurchaseQty.setText(!TextUtils.isEmpty(payouts.get(position).getVol()) ? payouts.get(position).getVol() : "");
        // Payout must parse as a double, and it is printed with English grouping and up to three
        // fraction digits, so "12345.5" shows as "12,345.5" and "1234.5678" as "1,234.568".
        if( ! TextUtils.isEmpty(payouts.get(position).getPayout()))
            holder.tvPayout.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(Double.parseDouble(payouts.get(position).getPayout())));
        else
            holder.tvPayout.setText("");
        // These four fields are set as received, with no empty check or formatting.
        holder.tvUtrCode.setText(payouts.get(position).getUTRCode());
        holder.tvPaidOn.setText(payouts.get(position).getPaidDate());
        holder.tvRtCode.setText(payouts.get(position).getRTCode());
        holder.tvTDS.setText(payouts.get(position).getTDSAmt());

    }

    @Override
    public int getItemCount() {
        return payouts.size();
    }


    /**
     * Looks up each row's text views once, so binding a recycled row does not repeat the
     * findViewById searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvRtCode, tvScheme, tvSlab, tvPayout, tvPaidOn, tvUtrCode, tvPurchaseQty, tvTDS;

        public MyViewHolder(@NonNull View view) {
            super(view);
            tvRtCode = view.findViewById(R.id.tvRtCode);
            tvScheme = view.findViewById(R.id.tvScheme);
            tvSlab = view.findViewById(R.id.tvSlab);
            tvPurchaseQty = view.findViewById(R.id.tvPurchaseQty);
            tvPayout = view.findViewById(R.id.tvPayout);
            tvUtrCode = view.findViewById(R.id.tvUtrCode);
            tvPaidOn = view.findViewById(R.id.tvPaidOn);
            tvTDS = view.findViewById(R.id.tvTDS);

        }
    }
}
