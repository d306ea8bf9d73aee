/*
 * Shows stock counts grouped by product category as a pie chart, using data fetched with request
 * code 3. The first onCreateView inflates the layout, finds the chart and starts a GetDataTask;
 * later calls reuse the cached view and only start a new fetch. The task reports back through
 * onDataLoaded, which rebuilds every slice and reconfigures the chart. Tapping a slice opens
 * ModelWiseDataFragment with that slice's category and the same code 3, handing it to the hosting
 * HomeActivity.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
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

public class StockGeoGroupedFragment extends Fragment implements OnChartValueSelectedListener, GetDataTask.DataLoaded{

    /**
     * Kept across view recreation, so the chart and its listener survive and onCreateView can tell
     * a first creation from a later one.
     */
    private View mView;

    /**
     * Replaced with a new list on every load, so a reload swaps out the slices instead of adding
     * to the old ones.
     */
    ArrayList<PieEntry> entries;
    ArrayList<String> pieEntryLabels;
    PieDataSet pieDataSet;
    PieData pieData;
    PieChart geo_piechart;

    public StockGeoGroupedFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A null view means this is the first creation; initViews then triggers the first fetch,
        // so only the else branch needs to fetch again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_stock_geo_grouped, container, false);
            initViews(mView);
        } else {
            getGroupedData();
        }
        return mView;
    }

    private void initViews(View mView) {
        // This must be assigned before any data arrives, because setModelInfo writes straight into
        // this chart.
        geo_piechart = (PieChart)mView.findViewById(R.id.geo_piechart);
        getGroupedData();
    }

    private void getGroupedData() {
        // The code 3 picks the grouping the task loads, and onValueSelected passes the same number
        // as FROM.
        new GetDataTask(getActivity(), 3, this).execute();
    }

    private void setModelInfo(ArrayList<ModelDto> geoDataList) {
        // add pie entries
        entries = new ArrayList<>();
        // Slices are added to the fresh list before the data set wraps it, so the set starts out
        // with every slice.
        addValuesToPIEENTRY(geoDataList);
        pieDataSet = new PieDataSet( entries ,"");
        pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(20f);
        // The data set repeats the template colors when there are more slices than colors.
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // To set value inside pie
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is cast to int before formatting, so a count of 12.7 is shown as 12.
                return Utility.getFormatedNumber((int) value);
            }
        });
        // add values to pie
        geo_piechart.setData(pieData);
        geo_piechart.setContentDescription("Model Wise");
        geo_piechart.getDescription().setEnabled(false);
        Legend legend = geo_piechart.getLegend();
        legend.setTextSize(10);
        legend.setWordWrapEnabled(true);
        setLegends();

        // Slices show only their formatted values; the category names appear only in the legend.
        geo_piechart.setDrawEntryLabels(false);
        geo_piechart.setOnChartValueSelectedListener(this);
        geo_piechart.animateY(3000);
    }

    private void setLegends(){
        LegendEntry[] legendEntries = geo_piechart.getLegend().getEntries();
        for (int i=0;i<legendEntries.length-1;i++){
            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mainLayoutParams.weight = 1.0f;
            LinearLayout mainLinearLayout = new LinearLayout(getActivity());
            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLinearLayout.setGravity(Gravity.CENTER);
            mainLinearLayout.setLayoutParams(mainLayoutParams);

            LinearLayout.LayoutParams firstImageLayoutParams = new LinearLayout.LayoutParams(20,20);
            firstImageLayoutParams.setMargins(0,0,20,0);
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(firstImageLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLinearLayout.addView(linearLayout);

            TextView tvTitle = new TextView(getActivity());
            tvTitle.setText(legendEntries[i].label);
        }

    }

    public void addValuesToPieEntryLabels(ArrayList<ModelDto> geoCodeList) {
        for (int i = 0; i < geoCodeList.size(); i++) {
            pieEntryLabels.add(geoCodeList.get(i).getProductCategory());
        }

    }

    /**
     * Adds one slice per row, with the count as its value and the product category as its label.
     * No rows are skipped, so an empty or non-numeric count throws NumberFormatException and a
     * null count throws NullPointerException.
     */
    public void addValuesToPIEENTRY(ArrayList<ModelDto> geoCodeList) {
        for (int i = 0; i < geoCodeList.size(); i++) {
            entries.add(new PieEntry(Float.parseFloat(geoCodeList.get(i).getCount()), geoCodeList.get(i).getProductCategory()));
        }

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            // The cast holds because every entry this chart gets comes from addValuesToPIEENTRY.
            PieEntry pieValue = (PieEntry) e;
            LogMgr.i("onValueSelected-->" + pieValue.getLabel());

            Fragment stockModelWiseFragment = new ModelWiseDataFragment();
            final Bundle args = new Bundle();
            args.putString("Category",pieValue.getLabel());
            // FROM 3 tells the model-wise screen that this category came from the geo grouping
            // loaded with code 3.
            args.putInt("FROM",3);
            stockModelWiseFragment.setArguments(args);
            ((HomeActivity) getActivity()).loadModelWiseFragment(stockModelWiseFragment, "Stock");
        }
    }

    @Override
    public void onDataLoaded(ArrayList<ModelDto> dataList) {
        // Called by GetDataTask with the rows for code 3; the whole chart is rebuilt from this
        // list.
        setModelInfo(dataList);
    }
}
