/*
 * Shows stock counts grouped by product category as a pie chart, using data fetched with request
 * code 1, and reports the total count to the parent StockFragment. A GetDataTask is started on the
 * first view creation and again whenever the cached view is reused. When the task calls
 * onDataLoaded, the total is summed and pushed to the parent before the chart is rebuilt. Tapping
 * a slice opens ModelWiseDataFragment for that category with FROM set to 1.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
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

public class StockModelGroupedFragment extends Fragment implements OnChartValueSelectedListener, GetDataTask.DataLoaded{

    /**
     * Cached so a later onCreateView returns the same view and only refetches instead of inflating
     * again.
     */
    private View mView;

    ArrayList<PieEntry> entries;
    ArrayList<String> pieEntryLabels;
    PieDataSet pieDataSet;
    PieData pieData;
    PieChart model_piechart;

    public StockModelGroupedFragment() {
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

        // On the first creation initViews fetches; on later ones the cached view is returned and
        // the else branch starts the fetch.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_stock_model_grouped, container, false);
            initViews(mView);
        } else {
            StockFragment stockFragment = (StockFragment) getParentFragment();
            getModelGroupedData();
        }
        return mView;
    }

    private void initViews(View mView) {
        model_piechart = (PieChart)mView.findViewById(R.id.model_piechart);
        getModelGroupedData();
    }

    private void getModelGroupedData() {
        // Code 1 selects this grouping; onValueSelected passes the same value as FROM.
        new GetDataTask(getActivity(), 1, this).execute();
    }

    private void setModelInfo(ArrayList<ModelDto> modelDtoArrayList) {
        // add pie entries
        entries = new ArrayList<>();
        addValuesToPIEENTRY(modelDtoArrayList);
        pieDataSet = new PieDataSet( entries ,"");
        pieData = new PieData(pieDataSet);
        // Values are drawn at size 30 here, larger than the geo chart's 20.
        pieData.setValueTextSize(30f);
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // To set value inside pie
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates to int before formatting, so 7.9 is displayed as 7.
                return Utility.getFormatedNumber((int) value);
            }
        });
        // add values to pie
        model_piechart.setData(pieData);
        model_piechart.getDescription().setEnabled(false);
        Legend legend = model_piechart.getLegend();
        legend.setTextSize(10);
        legend.setWordWrapEnabled(true);
        model_piechart.setContentDescription("Model Wise");
        // Category names appear only in the legend; the slices show just the formatted counts.
        model_piechart.setDrawEntryLabels(false);
        model_piechart.setOnChartValueSelectedListener(this);
        model_piechart.animateY(3000);
    }

    public void addValuesToPieEntryLabels(ArrayList<ModelDto> geoCodeList) {
        for (int i = 0; i < geoCodeList.size(); i++) {
            pieEntryLabels.add(geoCodeList.get(i).getProductCategory());
        }
    }

    public void addValuesToPIEENTRY(ArrayList<ModelDto> geoCodeList) {
        for (int i = 0; i < geoCodeList.size(); i++) {
            // One slice per row, labelled by product category. Rows with an empty count are
            // skipped; a non-numeric count throws here.
            if (TextUtils.isEmpty(geoCodeList.get(i).getCount())) {
                continue;
            }
            entries.add(new PieEntry(Float.parseFloat(geoCodeList.get(i).getCount()), geoCodeList.get(i).getProductCategory()));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            // Every entry in this chart is a PieEntry built in addValuesToPIEENTRY, so the cast
            // holds.
            PieEntry pieValue = (PieEntry) e;
            LogMgr.i("onValueSelected-->" + pieValue.getLabel());

            Fragment stockModelWiseFragment = new ModelWiseDataFragment();
            final Bundle args = new Bundle();
            args.putString("Category",pieValue.getLabel());
            args.putInt("FROM",1);
            stockModelWiseFragment.setArguments(args);
            ((HomeActivity) getActivity()).loadModelWiseFragment(stockModelWiseFragment, "Stock");
        }
    }

    @Override
    public void onDataLoaded(ArrayList<ModelDto> dataList) {
        // Rows with an empty count add nothing, so counts "5", "" and "12" give 17. A decimal
        // count such as "3.5" makes Integer.parseInt throw here, even though the chart would parse
        // it as a float. A sum above Integer.MAX_VALUE wraps around.
        int totalCount = 0;
        for (int i = 0; i<dataList.size() ; i++) {
            if(!TextUtils.isEmpty(dataList.get(i).getCount())) {
                totalCount = totalCount + Integer.parseInt(dataList.get(i).getCount());
            }
        }
        // This fragment must be a child of StockFragment: without a parent the call below throws
        // NullPointerException, and any other parent type throws ClassCastException.
        StockFragment stockFragment = (StockFragment) getParentFragment();
        stockFragment.setTotalData(totalCount);
        // The total reaches the parent before the chart is drawn, so the parent's total is updated
        // even if chart building later throws.
        setModelInfo(dataList);
    }
}
