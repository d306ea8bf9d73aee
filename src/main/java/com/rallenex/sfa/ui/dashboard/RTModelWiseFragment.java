/*
 * Shows a list of product rows passed in as fragment arguments, with their summed quantity and
 * value above it. onCreate reads the list from the "MODEL_WISE_DATA" argument. onCreateView then
 * binds the views, fills the two totals, sorts the rows by quantity from highest to lowest, and
 * hands that same list to ModelWiseDataAdapter in a vertical RecyclerView. The totals need the
 * text views, so they are computed only after findViewById has run.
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class RTModelWiseFragment extends Fragment {

    RecyclerView recycler_model_wise;

    /**
     * Replaced by the argument list in onCreate; getSerializable gives null when the key is
     * absent, a case onCreateView handles.
     */
    ArrayList<ValueModel> dashboardModels = new ArrayList<>();
    TextView tvTotalQty;
    TextView tvTotalValue;
    int totalQty;
    int totalValue;
    Float total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dashboardModels = (ArrayList<ValueModel>) getArguments().getSerializable("MODEL_WISE_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_r_t_model_wise, container, false);
        recycler_model_wise = view.findViewById(R.id.recycler_model_wise);
        tvTotalQty = view.findViewById(R.id.tvTotalQty);
        tvTotalValue = view.findViewById(R.id.tvTotalValue);
        // With no list the totals show 0 and an empty list is put in place, so the sort and the
        // adapter below still get a list.
        if (dashboardModels != null) {
            calculateValueAndQty(dashboardModels);
        } else {
            dashboardModels = new ArrayList<>();
            tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) 0));
            tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) 0));

        }

        // Quantities are compared as parsed integers, not as strings, so "3", "10", "7" sort as
        // 10, 7, 3; a quantity that is not an integer throws here.
        Collections.sort(dashboardModels, new Comparator<ValueModel>() {
            @Override
            public int compare(ValueModel s1, ValueModel s2) {
                return Integer.valueOf(s2.getQuantity()).compareTo(Integer.valueOf(s1.getQuantity()));
            }
        });

        // The adapter receives the list sorted just above, so it shows rows in that order.
        ModelWiseDataAdapter recyclerAdapter = new ModelWiseDataAdapter(getActivity(), dashboardModels);
        recycler_model_wise.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_model_wise.setHasFixedSize(true);
        recycler_model_wise.setAdapter(recyclerAdapter);
        return view;
    }

    /**
     * The totals are recomputed on each call, so a recreated view shows them once.
     * totalValue is summed as a double and cast to int once, so only the fraction of the sum is
     * dropped. For example, 10.7 then 5.6 gives 16.
     */
    private void calculateValueAndQty(ArrayList<ValueModel> dashboardModels) {
        totalQty = 0;
        double valueSum = 0;
        for (int i = 0; i < dashboardModels.size(); i++) {
        }
        for (int i = 0; i < dashboardModels.size(); i++) {
            totalQty = totalQty + Integer.parseInt(dashboardModels.get(i).getQuantity());
            valueSum = valueSum + Double.parseDouble(dashboardModels.get(i).getProductValue());

        }
        totalValue = (int) valueSum;
        // English grouping is used whatever the device locale, so 12345 shows as "12,345".
        tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) totalQty));
        tvTotalValue.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) totalValue));
    }
}
