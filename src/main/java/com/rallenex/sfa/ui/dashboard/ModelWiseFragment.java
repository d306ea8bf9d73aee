/*
 * Shows a per-model breakdown for one dashboard category. onCreate reads the rows, a header total,
 * the category name and a remark from the arguments. onCreateView fills the header and colours it
 * by category, then sums quantity and value across the rows. It sorts the rows by quantity and
 * hands that same list to ModelWiseDataAdapter. The "Item" argument must be present, because the
 * category name is dereferenced for the colour checks.
 */
package com.rallenex.sfa.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ModelWiseFragment extends Fragment {
    ArrayList<ValueModel> dashboardModels = new ArrayList<>();
    RecyclerView recycler_model_wise;
    TextView tvType, tvTotalPurchase, tvRemark, tvTotalQty, tvTotalValue;
    /**
     * Boxed so that null means no arguments were given. getFloat returns a primitive, so once
     * arguments exist, a missing "Data" key gives 0.0 rather than null.
     */
    Float total;
    String type, remark;
    int totalQty, totalValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns null for a missing key, which replaces the empty list set at
            // declaration; onCreateView handles that case.
            dashboardModels = (ArrayList<ValueModel>) getArguments().getSerializable("MODEL_WISE_DATA");
            total = getArguments().getFloat("Data");
            type = getArguments().getString("Item");
            remark = getArguments().getString("Remark");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_model_wise, container, false);
        recycler_model_wise = view.findViewById(R.id.recycler_model_wise);
        tvType = view.findViewById(R.id.tvType);
        tvTotalPurchase = view.findViewById(R.id.tvTotalPurchase);
        tvRemark = view.findViewById(R.id.tvRemark);
        tvTotalQty = view.findViewById(R.id.tvTotalQty);
        tvTotalValue = view.findViewById(R.id.tvTotalValue);
        // The header total is formatted with English grouping, e.g. 12345.5f shows as "12,345.5";
        // with no total, "0" is shown.
        if (total != null)
            tvTotalPurchase.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(total));
        else
            tvTotalPurchase.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(0));
        tvType.setText(type);
        tvRemark.setText(remark);

        // Four independent case-insensitive checks choose the colours. Received and Activated
        // share the same colours, and a name matching none keeps the layout's colours.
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
        if (type.equalsIgnoreCase("Activated")) {
            tvType.setTextColor(getActivity().getResources().getColor(R.color.receive_color_code));
            tvTotalPurchase.setTextColor(getActivity().getResources().getColor(R.color.text_color_));
            tvRemark.setTextColor(getActivity().getResources().getColor(R.color.link_color_code));
        }

        // A null list is swapped for an empty one so the sort and adapter below still work, and
        // both totals show "0".
        if (dashboardModels!=null) {
            calculateValueAndQty(dashboardModels);
        } else {
            dashboardModels = new ArrayList<>();
            tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(0));
            tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(0));
        }

        // Quantities are compared as integers, so "3", "10", "7" order as 10, 7, 3 rather than by
        // text. A quantity that is not an integer throws NumberFormatException.
        Collections.sort(dashboardModels, new Comparator<ValueModel>() {
            @Override
            public int compare(ValueModel obj1, ValueModel obj2) {
                // Descending order by quantity
                return Integer.valueOf(obj2.getQuantity()).compareTo(Integer.valueOf(obj1.getQuantity()));
            }
        });

        // The adapter receives this same sorted list, so its rows and serial numbers follow the
        // descending order.
        ModelWiseDataAdapter modelWiseDataAdapter = new ModelWiseDataAdapter(getActivity(), dashboardModels);
        recycler_model_wise.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_model_wise.setHasFixedSize(true);
        recycler_model_wise.setAdapter(modelWiseDataAdapter);
        return view;
    }

    /**
     * Totals are recomputed into the fields. The value sum is truncated to int once, e.g. "10.7"
     * then "5.6" gives 16.
     */
    private void calculateValueAndQty(ArrayList<ValueModel> dashboardModels) {
        totalQty = 0;
        for (int i = 0; i < dashboardModels.size(); i++) {
        }
        double valueSum = 0;
        for (int j = 0; j < dashboardModels.size(); j++) {
            // Each quantity must parse as an int and each value as a double; a failure in either
            // throws and stops the totals. The int sum wraps on overflow.
            totalQty = totalQty + Integer.parseInt(dashboardModels.get(j).getQuantity());
            valueSum = valueSum + Double.parseDouble(dashboardModels.get(j).getProductValue());
        }
        // The narrowing cast drops the fraction toward zero and saturates at Integer.MAX_VALUE for
        // larger sums.
        totalValue = (int) valueSum;
        // Totals are formatted with English grouping, so a quantity total of 12345 shows as
        // "12,345".
        tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalQty));
        tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalValue));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
