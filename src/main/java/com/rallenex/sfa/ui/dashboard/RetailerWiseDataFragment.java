/*
 * Shows a retailer-level breakdown for one dashboard category: a header with the category name,
 * its total and a remark, colored by category, then one row per retailer with summed quantity and
 * value. onCreate reads the rows, the total, the category and the remark from the arguments.
 * onCreateView merges the rows by retailer code into retailerHasMap, which the adapter reads, and
 * fills the overall totals. When a retailer row is clicked, that retailer's original rows are
 * filtered out of dashboardModels and shown in a new RTModelWiseFragment through HomeActivity.
 */
package com.rallenex.sfa.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class RetailerWiseDataFragment extends Fragment implements RetilerWiseDataAdapter.RetailerClickListener {

    RecyclerView recycler_model_wise;

    ArrayList<ValueModel> dashboardModels = new ArrayList<>();
    TextView tvTotalQty;
    TextView tvTotalValue;
    int totalQty;
    int totalValue;
    Float total;
    String type, remark;
    TextView tvType, tvTotalPurchase, tvRemark;
    /**
     * Holds one merged row per retailer code. The adapter keeps this same map, so it must be
     * filled before setAdapter, and the order of steps in onCreateView ensures that.
     */
    private HashMap<String, ValueModel> retailerHasMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dashboardModels = (ArrayList<ValueModel>) getArguments().getSerializable("MODEL_WISE_DATA");
            // getFloat yields a float that is boxed into total, with 0 when the "Data" key is
            // absent, so total is null only when there were no arguments.
            total = getArguments().getFloat("Data");
            type = getArguments().getString("Item");
            remark = getArguments().getString("Remark");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retailer_wise_data, container, false);
        recycler_model_wise = view.findViewById(R.id.recycler_model_wise);
        tvType = view.findViewById(R.id.tvType);
        tvTotalPurchase = view.findViewById(R.id.tvTotalPurchase);
        tvRemark = view.findViewById(R.id.tvRemark);
        tvTotalQty = view.findViewById(R.id.tvTotalQty);
        tvTotalValue = view.findViewById(R.id.tvTotalValue);

        if (total != null) {
            tvTotalPurchase.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((Number) total));
        } else {
            tvTotalPurchase.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) 0));
        }
        tvType.setText(type);
        tvRemark.setText(remark);
        // type is dereferenced without a check, so the "Item" argument must be present. The four
        // checks ignore case and are independent; a type matching none keeps the layout's colors.
        if (type.equalsIgnoreCase("Purchase")) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.purchase_text_color_code));
            tvTotalPurchase.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
            tvRemark.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
        }
        if (type.equalsIgnoreCase("Received")) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.receive_color_code));
            tvTotalPurchase.setTextColor(getActivity().getResources().getColor(R.color.text_color_));
            tvRemark.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
        }
        if (type.equalsIgnoreCase("Sellout")) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.sellout_color_code));
            tvTotalPurchase.setTextColor(getActivity().getResources().getColor(R.color.text_color_));
            tvRemark.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
        }
        // Activated reuses the Received colors.
        if (type.equalsIgnoreCase("Activated")) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.receive_color_code));
            tvTotalPurchase.setTextColor(getActivity().getResources().getColor(R.color.text_color_));
            tvRemark.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
        }
        if (dashboardModels != null) {
            calculateValueAndQty(dashboardModels);
        } else {
            dashboardModels = new ArrayList<>();
            tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) 0));
            tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) 0));

        }

        // This orders dashboardModels, which oRetailerClicked filters later; the retailer list
        // itself comes from the map, whose order this sort does not set.
        Collections.sort(dashboardModels, new Comparator<ValueModel>() {
            @Override
            public int compare(ValueModel s1, ValueModel s2) {
                return Integer.valueOf(s2.getQuantity()).compareTo(Integer.valueOf(s1.getQuantity()));
            }
        });

        RetilerWiseDataAdapter recyclerAdapter = new RetilerWiseDataAdapter(getActivity(), retailerHasMap, this);
        recycler_model_wise.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_model_wise.setHasFixedSize(true);
        recycler_model_wise.setAdapter(recyclerAdapter);
        return view;
    }

    // Merges the rows per retailer code and sums up the overall quantity and value
    private void calculateValueAndQty(ArrayList<ValueModel> dashboardModels) {
        totalQty = 0;
        // Clearing first keeps a recreated view from adding the same rows to the merged totals
        // twice.
        retailerHasMap.clear();
        double sumValue = 0;
        for (int i = 0; i < dashboardModels.size(); i++) {
            // For a retailer code already seen, a new ValueModel holds the sums: rows with
            // quantity "2", value "100.5" and quantity "3", value "50" give quantity "5" and value
            // "150.5". A new object is built instead of changing the stored one, because the first
            // stored entry is the list's own element, which oRetailerClicked still needs
            // unchanged.
            if (retailerHasMap.containsKey(dashboardModels.get(i).getRetailerCode())) {
                ValueModel oValueModel = retailerHasMap.get(dashboardModels.get(i).getRetailerCode());
                int qty = Integer.parseInt(dashboardModels.get(i).getQuantity());
                double value = Double.parseDouble(dashboardModels.get(i).getProductValue());
                ValueModel valueModel = new ValueModel();
                valueModel.setRetailerCode(oValueModel.getRetailerCode());
                valueModel.setName(oValueModel.getName());
                valueModel.setTown(oValueModel.getTown());
                valueModel.setQuantity(String.valueOf(qty + Integer.parseInt(oValueModel.getQuantity())));
                valueModel.setProductValue(String.valueOf(value + Double.parseDouble(oValueModel.getProductValue())));
                retailerHasMap.put(dashboardModels.get(i).getRetailerCode(), valueModel);
                totalQty = totalQty + Integer.parseInt(dashboardModels.get(i).getQuantity());
                // The value total keeps fractional parts while summing the rows.
                sumValue = sumValue + Double.parseDouble(dashboardModels.get(i).getProductValue());
            } else {
                totalQty = totalQty + Integer.parseInt(dashboardModels.get(i).getQuantity());
                sumValue = sumValue + Double.parseDouble(dashboardModels.get(i).getProductValue());
                // The first row for a code is stored as the same object held in dashboardModels.
                retailerHasMap.put(dashboardModels.get(i).getRetailerCode(), dashboardModels.get(i));
            }
        }
        tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) totalQty));
        // The cast drops the fraction of the whole sum, so 150.5 plus 20.7 shows as 171.
        totalValue = (int) sumValue;
        tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) totalValue));
    }

    @Override
    public void oRetailerClicked(int position, String retailerCode) {

        // Codes are matched ignoring case, so every row whose code equals the clicked key in any
        // case is collected, keeping the list's sorted order.
        ArrayList<ValueModel> encryptDataModels = new ArrayList<>();
        for (int i = 0; i < dashboardModels.size(); i++) {
            if (dashboardModels.get(i).getRetailerCode().equalsIgnoreCase(retailerCode)) {
                encryptDataModels.add(dashboardModels.get(i));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL_WISE_DATA", encryptDataModels);
        // The new fragment reads these rows from the same "MODEL_WISE_DATA" key, and the cast
        // below needs this fragment to be hosted by HomeActivity.
        RTModelWiseFragment retailerWiseDataFragment = new RTModelWiseFragment();
        retailerWiseDataFragment.setArguments(bundle);
        ((HomeActivity) getActivity()).loadModelWiseFragment(retailerWiseDataFragment, "Model Wise");

    }
}
