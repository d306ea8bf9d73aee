/*
 * Draws a pie chart of stock counts per product category for tab 2. It loads rows through
 * GetDataTask and builds the chart in the onDataLoaded callback. Tapping a slice opens
 * ModelWiseDataFragment for that slice's category with FROM set to 2, through HomeActivity. The
 * inflated view is kept across view recreations; when it already exists, onCreateView only reloads
 * the data into the existing chart.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.ModelDto;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

public class StockChannelHirarGroupedFragment extends Fragment implements OnChartValueSelectedListener, GetDataTask.DataLoaded {

    /**
     * Cached root view, kept in the field so the same chart instance is reused when the parent
     * swaps this fragment out and back in.
     */
    private View mView;
    PieChart channel_piechart;
    ArrayList<String> pieEntryLabels;
    ArrayList<PieEntry> entries;
    PieData pieData;
    PieDataSet pieDataSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the view and loads data via initViews; later calls return the
        // same view and start a fresh load.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_stock_channel_hirar_grouped, container, false);
            initViews(mView);
        } else {
            getGroupedData();
        }
        return mView;
    }

    private void initViews(View view) {
        channel_piechart = view.findViewById(R.id.channel_piechart);
        getGroupedData();
    }

    private void getGroupedData() {
        // 2 is the tab number passed to SqlHelper.getModelData; the same number is sent as FROM
        // when a slice is tapped.
        new GetDataTask(getActivity(), 2, this).execute();
    }

    /**
     * Replaces entries and the dataset on every load rather than appending to them, so a reload
     * does not duplicate slices.
     */
    private void setModelInfo(ArrayList<ModelDto> list) {
        entries = new ArrayList<>();
        addValuesToPIEENTRY(list);
        pieDataSet = new PieDataSet(entries, "");
        pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(20);

        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Slice values are truncated to int before formatting, so 1234.9 is shown as the
                // formatted form of 1234.
                return Utility.getFormatedNumber((int) value);
            }
        });
        channel_piechart.setData(pieData);
        Description description = channel_piechart.getDescription();
        description.setEnabled(false);

        Legend legend = channel_piechart.getLegend();
        legend.setTextSize(10);
        legend.setWordWrapEnabled(true);

        channel_piechart.setDrawHoleEnabled(false);
        channel_piechart.setContentDescription("Model Wise");
        channel_piechart.setDrawEntryLabels(false);
        channel_piechart.setOnChartValueSelectedListener(this);
        channel_piechart.animateY(3000);
    }

    public void addValuesToPieEntryLabels(ArrayList<ModelDto> list) {
        for (int i = 0; i < list.size(); i++) {
            pieEntryLabels.add(list.get(i).getProductCategory());
        }
    }

    public void addValuesToPIEENTRY(ArrayList<ModelDto> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each row's count is parsed as a float for the slice size, and its product category
            // becomes the slice label, which onValueSelected later sends as Category.
            entries.add(new PieEntry(Float.parseFloat(list.get(i).getCount()), list.get(i).getProductCategory()));
        }
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry returns early; the cast below relies on the chart holding only PieEntry
        // objects, which setModelInfo is the one to add.
        if (e == null)
            return;
        PieEntry pieEntry = (PieEntry) e;
        LogMgr.i("onValueSelected-->" + pieEntry.getLabel());
        Fragment fragment = new ModelWiseDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Category", pieEntry.getLabel());
        bundle.putInt("FROM", 2);
        fragment.setArguments(bundle);
        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Stock");
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onDataLoaded(ArrayList<ModelDto> list) {
        setModelInfo(list);
    }
}
