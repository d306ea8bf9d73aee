/*
 * Shows a dashboard of four monthly value totals (purchase, received, sellout, activated) and a
 * grouped bar chart of those totals across months. On first view creation it finds the views and
 * requests the dashboard from the API. The response fills four month-to-total maps and is kept as
 * the raw model. The same maps then drive the four headline numbers for the selected month, the
 * chart, and the drill-down screens opened by tapping a total. The parent dashboard fragment can
 * change the month later, and a swipe-to-refresh fetches the data again.
 */
package com.rallenex.sfa.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.rallenex.sfa.R;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.ui.chatbot.ChatBoatFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.CustomMarkerView;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the network callback and as the click listener for the four total layouts, so both the
 * response and the taps are handled here.
 */
public class ValueFragment extends Fragment implements ObserverCallBack.ServiceCallback, View.OnClickListener {
    /**
     * Keeps the inflated layout across view recreation, so the views found in initViews stay valid
     * and the first fetch is not repeated.
     */
    private View mView;
    private LinearLayout purchase_layout, received_layout, sellout_layout, activated_layout;
    private TextView tvTotalLac, tvTotalReceivedLac, tvTotalSelloutLac, tvTotalActivatedLac, tvTotalPurchase, tvTotalReceived, tvTotalSellout, tvTotalActivated;
    private BarChart barChart;
    Button btn_chat;
    /**
     * Holds the last response; loadMonthWiseData filters its raw lists, so a tile must not open
     * before the first success.
     */
    DashboardModel dashboardModelList;
    private SwipeRefreshLayout swipeRefreshLayoutValue;
    /**
     * Maps a month key, as given by each list item's getMonth, to the sum of that month's product
     * values with each value truncated to a whole number; the next three maps do the same for the
     * other lists.
     */
    private HashMap<String, Long> purchasedMonth = new HashMap<>();
    private HashMap<String, Long> activatedMonth = new HashMap<>();
    private HashMap<String, Long> selloutMonth = new HashMap<>();
    private HashMap<String, Long> receivedMonth = new HashMap<>();
    /**
     * Month key used to look up the four maps and to filter the raw lists; it must match the month
     * strings in the response.
     */
    String selectedMonth;
    /**
     * One bar series per metric, with one entry per month in chart order; calculateTotalValues
     * clears them before each rebuild so bars don't pile up across refreshes.
     */
    ArrayList<BarEntry> barEntries = new ArrayList<>();
    ArrayList<BarEntry> barEntries1 = new ArrayList<>();
    ArrayList<BarEntry> barEntries2 = new ArrayList<>();
    ArrayList<BarEntry> barEntries3 = new ArrayList<>();

    public ValueFragment() {
    }

    /**
     * Sets the month before any view exists; the no-argument path takes it from the parent
     * fragment in initViews instead.
     */
    public ValueFragment(String selectedMonth) {
        this.selectedMonth = selectedMonth;
        LogMgr.i("ValueFragment-->selectedMonth" + this.selectedMonth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs initViews to have run, since reloadData writes straight to the text views; the maps
     * may still be empty, and then nothing is looked up.
     */
    public void setSelectedMonth(String month) {
        LogMgr.i("ValueFragment-->setSelectedMonth-->month-->" + month);
        selectedMonth = month;
        reloadData();
    }

    /**
     * Refreshes the four headline totals for selectedMonth from the maps without any network call.
     * A total above 100000 is divided by 100000, shown with two decimals, and its Lac label is
     * shown. For example, 2345678 becomes 23.46. Any other value, including a missing month, goes
     * to Utility.getFormatedNumber and hides the label.
     */
    private void reloadData() {
        LogMgr.i("ValueFragment-->reloadData-->selectedMonth-->" + selectedMonth);
        // The null check must come first, because unboxing a missing entry in the comparison would
        // throw.
        if (purchasedMonth.get(selectedMonth) != null && purchasedMonth.get(selectedMonth) > 100000) {
            Double sPurchase = (double) (purchasedMonth.get(selectedMonth)) / 100000;
            LogMgr.i("ValueFragment-->reloadData-->" + receivedMonth.get(selectedMonth) + "/1000000-->" + sPurchase);
            tvTotalPurchase.setText(String.format("%.2f", sPurchase));
            tvTotalLac.setVisibility(View.VISIBLE);
        } else {
            tvTotalLac.setVisibility(View.GONE);
            tvTotalPurchase.setText(Utility.getFormatedNumber(purchasedMonth.get(selectedMonth)));
        }
        // Same split for the received total: a value above 100000 is scaled and gets the label,
        // otherwise the formatter is used.
        if (receivedMonth.get(selectedMonth) != null && receivedMonth.get(selectedMonth) > 100000) {
            Double sReceived = (double) (receivedMonth.get(selectedMonth)) / 100000;
            LogMgr.i("ValueFragment-->reloadData-->" + receivedMonth.get(selectedMonth) + "/1000000-->" + sReceived);
            tvTotalReceived.setText(String.format("%.2f", sReceived));
            tvTotalReceivedLac.setVisibility(View.VISIBLE);
        } else {
            tvTotalReceivedLac.setVisibility(View.GONE);
            tvTotalReceived.setText(Utility.getFormatedNumber(receivedMonth.get(selectedMonth)));
        }
        // Same split for the sellout total.
        if (selloutMonth.get(selectedMonth) != null && selloutMonth.get(selectedMonth) > 100000) {
            Double sSellout = (double) (selloutMonth.get(selectedMonth)) / 100000;
            LogMgr.i("ValueFragment-->reloadData-->" + selloutMonth.get(selectedMonth) + "/1000000-->" + sSellout);
            tvTotalSellout.setText(String.format("%.2f", sSellout));
            tvTotalSelloutLac.setVisibility(View.VISIBLE);
        } else {
            tvTotalSelloutLac.setVisibility(View.GONE);
            tvTotalSellout.setText(Utility.getFormatedNumber(selloutMonth.get(selectedMonth)));
        }
        // Same split for the activated total.
        if (activatedMonth.get(selectedMonth) != null && activatedMonth.get(selectedMonth) > 100000) {
            Double sActivated = (double) (activatedMonth.get(selectedMonth)) / 100000;
            LogMgr.i("ValueFragment-->reloadData-->" + activatedMonth.get(selectedMonth) + "/1000000-->" + sActivated);
            tvTotalActivated.setText(String.format("%.2f", sActivated));
            tvTotalActivatedLac.setVisibility(View.VISIBLE);
        } else {
            tvTotalActivatedLac.setVisibility(View.GONE);
            tvTotalActivated.setText(Utility.getFormatedNumber(activatedMonth.get(selectedMonth)));
        }
    }

    /**
     * Creates the view once only. When the fragment's view is rebuilt, the cached view is
     * returned, and the month is re-read from the parent in case it changed while hidden. Totals
     * come from the maps already in memory rather than a new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_value, container, false);
            initViews(mView);
        } else {
            // Assumes the parent is a HomeDashboardFragment; any other parent makes this cast
            // throw.
            selectedMonth = ((HomeDashboardFragment) getParentFragment()).getSelectedMonth();
            reloadData();
        }
        return mView;
    }

    /**
     * Finds the views, wires the listeners, settles the month and starts the first fetch. Every
     * view must be assigned before loadData, because the callback uses the refresh layout, the
     * chart and the text views.
     */
    private void initViews(View mView) {
        btn_chat = mView.findViewById(R.id.btn_chat);
        tvTotalLac = mView.findViewById(R.id.tvTotalLac);
        tvTotalReceivedLac = mView.findViewById(R.id.tvTotalReceivedLac);
        tvTotalSelloutLac = mView.findViewById(R.id.tvTotalSelloutLac);
        tvTotalActivatedLac = mView.findViewById(R.id.tvTotalActivatedLac);
        swipeRefreshLayoutValue = mView.findViewById(R.id.valueSwipe);
        purchase_layout = mView.findViewById(R.id.purchase_layout);
        purchase_layout.setOnClickListener(this);
        received_layout = mView.findViewById(R.id.received_layout);
        received_layout.setOnClickListener(this);
        sellout_layout = mView.findViewById(R.id.sellout_layout);
        sellout_layout.setOnClickListener(this);
        activated_layout = mView.findViewById(R.id.activated_layout);
        activated_layout.setOnClickListener(this);
        tvTotalPurchase = mView.findViewById(R.id.tvTotalPurchase);
        tvTotalReceived = mView.findViewById(R.id.tvTotalReceived);
        tvTotalSellout = mView.findViewById(R.id.tvTotalSellout);
        tvTotalActivated = mView.findViewById(R.id.tvTotalActivated);
        barChart = mView.findViewById(R.id.barChart);
        // On pull-down, fetches again with the spinner as the only progress indicator; onSuccess
        // and onError both stop the spinner.
        swipeRefreshLayoutValue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayoutValue.setRefreshing(true);
                loadData(true);
            }
        });
        // A month given to the constructor wins; otherwise the parent's current month is used.
        if (selectedMonth == null) {
            selectedMonth = ((HomeDashboardFragment) getParentFragment()).getSelectedMonth();
        }
        loadData(false);


        // Opens the chat screen through the host activity, which must be a HomeActivity for this
        // cast.
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatBoatFragment fragment = new ChatBoatFragment();
                ((HomeActivity) getActivity()).loadModelWiseFragment(fragment,"Chat with Us");
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the dashboard request from the store id and user id saved in shared preferences. The
     * request runs on a new thread and its result is delivered on the main thread, so the
     * callbacks can touch views. The call passes through ObserverCallBack, which reports to this
     * fragment with tag 20.
     */
    private void loadData(boolean showDialog) {
        String storeId = SharedPreference.getInstance().getSavedData(getActivity(), Constant.StoreId);
        int UserId = SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID);
        Observable<DashboardModel> call = ApiClient.getClient().create(WebApiInterface.class).getDsahboard(storeId, String.valueOf(UserId), "0").
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        ObserverCallBack<DashboardModel> observerCallBack = new ObserverCallBack<DashboardModel>(getActivity());
        // The loading flag is set only for the first load; a swipe refresh already shows the
        // spinner.
        if (!showDialog) {
            observerCallBack.setLoading(true);
        }
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        observerCallBack.setRequestTag(20);
        observerCallBack.execute(call, observerCallBack);
    }

    /**
     * Stops the spinner, then rebuilds the maps before the chart, because loadBarChart reads the
     * maps that calculateTotalValues fills. The tag and fault arguments are not checked here.
     */
    @Override
    public void onSuccess(Object response, int tag, String fault) {
        LogMgr.i("ValueFragment-->onSuccess-->tag-->" + tag + " response-->" + response);
        if (swipeRefreshLayoutValue.isRefreshing()) {
            swipeRefreshLayoutValue.setRefreshing(false);
        }
        DashboardModel dashboardModel = (DashboardModel) response;
        calculateTotalValues(dashboardModel);
        loadBarChart();
    }

    /**
     * Rebuilds the grouped chart from the maps. For each month in the reversed list, one label
     * goes to the x axis and one entry to each of the four series, and a month with no data gets a
     * zero bar. The x values set here are placeholders. groupBars later moves each series' bars
     * side by side inside a group for each month.
     */
    private void loadBarChart() {
        ArrayList<String> monthList = Utility.getMonthList();
        // Reversing changes which month comes first on the x axis, because the labels and the
        // entries are both built in this order.
        Collections.reverse(monthList);
        String[] monthArr = new String[monthList.size()];
        for (int i = 0; i < monthList.size(); i++) {
            LogMgr.i("loadBarChart-->monthList.get(i)-->" + monthList.get(i));
            // The axis label and the map key come from separate Utility calls; the key must match
            // the month strings in the response, or every bar is zero.
            monthArr[i] = Utility.getMonthInString(monthList.get(i));
            String monthtt = Utility.getMonth(monthList.get(i));
            LogMgr.i("loadBarChart-->monthtt-->" + monthtt);
            LogMgr.i("loadBarChart-->purchasedMonth.get(monthList.get(i).toString()-->" + purchasedMonth.get(monthtt));
            if (purchasedMonth.get(monthtt) != null)
                barEntries.add(new BarEntry(1, (float) (purchasedMonth.get(monthtt))));
            else
                barEntries.add(new BarEntry(1, 0));
            LogMgr.i("loadBarChart-->receivedMonth.get(monthList.get(i).toString()-->" + receivedMonth.get(monthtt));
            if (receivedMonth.get(monthtt) != null)
                barEntries1.add(new BarEntry(2, (float) (receivedMonth.get(monthtt))));
            else
                barEntries1.add(new BarEntry(2, 0));
            LogMgr.i("loadBarChart-->selloutMonth.get(monthList.get(i).toString()-->" + selloutMonth.get(monthtt));
            if (selloutMonth.get(monthtt) != null)
                barEntries2.add(new BarEntry(3, (float) (selloutMonth.get(monthtt))));
            else
                barEntries2.add(new BarEntry(3, 0));
            LogMgr.i("loadBarChart-->activatedMonth.get(monthList.get(i).toString()-->" + activatedMonth.get(monthtt));
            if (activatedMonth.get(monthtt) != null)
                barEntries3.add(new BarEntry(4, (float) (activatedMonth.get(monthtt))));
            else
                barEntries3.add(new BarEntry(4, 0));
        }
        // Each metric gets its own colour and legend label, and the data sets are passed to
        // BarData in a fixed order: purchase, received, sellout, activated.
        BarDataSet barDataSet = new BarDataSet(barEntries, "Purchase");
        barDataSet.setColor(getActivity().getResources().getColor(R.color.purchase_text_color_code));
        BarDataSet barDataSet1 = new BarDataSet(barEntries1, "Received");
        barDataSet1.setColors(new int[]{getActivity().getResources().getColor(R.color.receive_color_code)});
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, "Sellout");
        barDataSet2.setColors(new int[]{getActivity().getResources().getColor(R.color.sellout_color_code)});
        BarDataSet barDataSet3 = new BarDataSet(barEntries3, "Activated");
        barDataSet3.setColors(new int[]{getActivity().getResources().getColor(R.color.activated_color_code)});
        barDataSet.setDrawValues(false);
        barDataSet1.setDrawValues(false);
        barDataSet2.setDrawValues(false);
        barDataSet3.setDrawValues(false);
        BarData barData = new BarData(barDataSet, barDataSet1, barDataSet2, barDataSet3);
        barChart.setData(barData);
        barChart.setTouchEnabled(true);
        // Tapping a bar shows a marker built from the chart_text_layout layout.
        CustomMarkerView customMarkerView = new CustomMarkerView(getActivity(), R.layout.chart_text_layout);
        barChart.setMarker(customMarkerView);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setLabelCount(monthArr.length);
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthArr));
        xAxis.setGranularity(1);
        // Centred labels fall under the middle of each month group, not at its left edge.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        // disable right side axis
        barChart.getAxisRight().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        // start at zero
        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getAxisRight().setAxisMinimum(0);

        // The library reads the two group arguments below as group space 0.16 and bar space 0.05.
        // With four sets of width 0.16, each group spans 4 × (0.16 + 0.05) + 0.16 = 1.0. One month
        // then takes one x unit, so index i lines up with label monthArr[i].
        float groupSpace = 0.05f;
        float barWidth = 0.16f;
        barData.setBarWidth(barWidth);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setAxisMinimum(0);

        // With groups 1.0 wide, the axis runs from 0 to 4, so four month groups fit the visible
        // range.
        barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(barWidth, groupSpace) * 4);
        // Must run after setData and setBarWidth, because it moves the entries' x positions using
        // the bar width already set.
        barChart.groupBars(0, barWidth, groupSpace);
        barChart.invalidate();
    }

    /**
     * Turns the response into per-month sums for each metric and stores the model for drill-downs.
     * It clears all series and maps first, so a refresh replaces old totals instead of adding to
     * them. Each productValue string is parsed as a float and truncated to a whole number before
     * it is added. For example, 1200.75 and 300.5 in the same month sum to 1500. A string that is
     * not a number makes parseFloat throw and stops the whole update.
     */
    private void calculateTotalValues(DashboardModel dashboardModel) {
        dashboardModelList = dashboardModel;
        barEntries.clear();
        barEntries1.clear();;
        barEntries2.clear();
        barEntries3.clear();
        purchasedMonth.clear();
        receivedMonth.clear();
        selloutMonth.clear();
        activatedMonth.clear();
        // A null list leaves its map empty, so its tile shows the formatter's output and a tap
        // only shows a toast.
        if (dashboardModel.getPurchaseList() != null)
            for (int i = 0; i < dashboardModel.getPurchaseList().size(); i++) {
                // The first item of a month starts its total, and later items add to it.
                if (purchasedMonth.containsKey(dashboardModel.getPurchaseList().get(i).getMonth())) {
                    Long lTotal = purchasedMonth.get(dashboardModel.getPurchaseList().get(i).getMonth());
                    Float lValue = Float.parseFloat(dashboardModel.getPurchaseList().get(i).getProductValue());
                    lTotal = lTotal + lValue.longValue();
                    purchasedMonth.put(dashboardModel.getPurchaseList().get(i).getMonth(), lTotal);
                } else {
                    Float lValue = Float.parseFloat(dashboardModel.getPurchaseList().get(i).getProductValue());
                    purchasedMonth.put(dashboardModel.getPurchaseList().get(i).getMonth(), lValue.longValue());
                }
            }
        LogMgr.i("ValueFragment-->calculateTotalValues-->purchasedMonth.size()-->" + purchasedMonth.size());
        // Activated totals are built the same way as purchases.
        if (dashboardModel.getActivatedList() != null)
            for (int i = 0; i < dashboardModel.getActivatedList().size(); i++) {
                if (activatedMonth.containsKey(dashboardModel.getActivatedList().get(i).getMonth())) {
                    Long lTotal = activatedMonth.get(dashboardModel.getActivatedList().get(i).getMonth());
                    Float lValue = Float.parseFloat(dashboardModel.getActivatedList().get(i).getProductValue());
                    lTotal = lTotal + lValue.longValue();
                    activatedMonth.put(dashboardModel.getActivatedList().get(i).getMonth(), lTotal);
                } else {
                    Float lValue = Float.parseFloat(dashboardModel.getActivatedList().get(i).getProductValue());
                    activatedMonth.put(dashboardModel.getActivatedList().get(i).getMonth(), lValue.longValue());
                }
            }
        // Sellout totals are built the same way.
        if (dashboardModel.getSelloutList() != null)
            for (int i = 0; i < dashboardModel.getSelloutList().size(); i++) {
                if (selloutMonth.containsKey(dashboardModel.getSelloutList().get(i).getMonth())) {
                    Long lTotal = selloutMonth.get(dashboardModel.getSelloutList().get(i).getMonth());
                    Float lValue = Float.parseFloat(dashboardModel.getSelloutList().get(i).getProductValue());
                    lTotal = lTotal + lValue.longValue();
                    selloutMonth.put(dashboardModel.getSelloutList().get(i).getMonth(), lTotal);
                } else {
                    Float lValue = Float.parseFloat(dashboardModel.getSelloutList().get(i).getProductValue());
                    selloutMonth.put(dashboardModel.getSelloutList().get(i).getMonth(), lValue.longValue());
                }
            }
        // Received totals are built the same way.
        if (dashboardModel.getReceivedList() != null)
            for (int i = 0; i < dashboardModel.getReceivedList().size(); i++) {
                if (receivedMonth.containsKey(dashboardModel.getReceivedList().get(i).getMonth())) {
                    Long lTotal = receivedMonth.get(dashboardModel.getReceivedList().get(i).getMonth());
                    Float lValue = Float.parseFloat(dashboardModel.getReceivedList().get(i).getProductValue());
                    lTotal = lTotal + lValue.longValue();
                    receivedMonth.put(dashboardModel.getReceivedList().get(i).getMonth(), lTotal);
                } else {
                    Float lValue = Float.parseFloat(dashboardModel.getReceivedList().get(i).getProductValue());
                    receivedMonth.put(dashboardModel.getReceivedList().get(i).getMonth(), lValue.longValue());
                }
            }
        // Updates the headline totals for the current month as soon as the maps are complete; the
        // chart is rebuilt afterwards by onSuccess.
        reloadData();
    }


    /**
     * On failure only the spinner is stopped; the maps, totals and chart keep the last data that
     * loaded.
     */
    @Override
    public void onError(String tag, Throwable error) {
        LogMgr.i("ValueFragment-->onError-->error-->" + error);
        if (swipeRefreshLayoutValue.isRefreshing()) {
            swipeRefreshLayoutValue.setRefreshing(false);
        }
    }

    /**
     * Opens a drill-down for the tapped metric, but only if the selected month has a total;
     * otherwise a toast is shown. The bundle carries the month's raw items, the summed total as a
     * float, the metric name and a remark string. Users whose saved type is FOS, compared ignoring
     * case, get the retailer-wise screen; all others get the model-wise screen.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.purchase_layout:
                // A non-null entry here means a response arrived with a non-null purchase list,
                // which loadMonthWiseData relies on when it reads that list.
                if (purchasedMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("P"));
                    // The Long total is unboxed and widened to float for the bundle.
                    bundle.putFloat("Data", purchasedMonth.get(selectedMonth));
                    bundle.putString("Item", "Purchase");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.avg_procurment));
                    if (SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType).equalsIgnoreCase("FOS")) {
                        Fragment fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        Fragment fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }
                } else {
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.received_layout:
                // The received tile follows the purchase pattern with type code R and its own
                // remark.
                if (receivedMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("R"));
                    bundle.putFloat("Data", receivedMonth.get(selectedMonth));
                    bundle.putString("Item", "Received");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.avg_receive));
                    if (SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType).equalsIgnoreCase("FOS")) {
                        Fragment fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        Fragment fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }
                } else {
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.sellout_layout:
                // The sellout tile follows the same pattern with type code S.
                if (selloutMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("S"));
                    bundle.putFloat("Data", selloutMonth.get(selectedMonth));
                    bundle.putString("Item", "Sellout");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.retail_detail));
                    if (SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType).equalsIgnoreCase("FOS")) {
                        Fragment fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        Fragment fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }
                } else {
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activated_layout:
                // The activated tile follows the same pattern with type code A.
                if (activatedMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("A"));
                    bundle.putFloat("Data", activatedMonth.get(selectedMonth));
                    bundle.putString("Item", "Activated");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.instate));
                    if (SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType).equalsIgnoreCase("FOS")) {
                        Fragment fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        Fragment fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }
                } else {
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Returns the items of one raw list whose month matches selectedMonth, ignoring case, keeping
     * their order in the response. The type code chooses the list: P for purchase, R for received,
     * S for sellout, A for activated. Any other code returns an empty list. It reads
     * dashboardModelList directly, so it is only reached from onClick after a map check shows that
     * list was present.
     */
    private ArrayList<ValueModel> loadMonthWiseData(String type) {
        ArrayList<ValueModel> valueModels = new ArrayList<>();
        if (type.equalsIgnoreCase("P")) {
            for (int i = 0; i < dashboardModelList.getPurchaseList().size(); i++) {
                // Matching ignores case, while the map lookups in onClick are exact; a month that
                // differs only in case would show no total and so never reach here.
                if (dashboardModelList.getPurchaseList().get(i).getMonth().equalsIgnoreCase(selectedMonth)) {
                    valueModels.add(dashboardModelList.getPurchaseList().get(i));
                }
            }
        } else if (type.equalsIgnoreCase("R")) {
            for (int i = 0; i < dashboardModelList.getReceivedList().size(); i++) {
                if (dashboardModelList.getReceivedList().get(i).getMonth().equalsIgnoreCase(selectedMonth)) {
                    valueModels.add(dashboardModelList.getReceivedList().get(i));
                }
            }
        } else if (type.equalsIgnoreCase("S")) {
            for (int i = 0; i < dashboardModelList.getSelloutList().size(); i++) {
                if (dashboardModelList.getSelloutList().get(i).getMonth().equalsIgnoreCase(selectedMonth)) {
                    valueModels.add(dashboardModelList.getSelloutList().get(i));
                }
            }
        } else if (type.equalsIgnoreCase("A")) {
            for (int i = 0; i < dashboardModelList.getActivatedList().size(); i++) {
                if (dashboardModelList.getActivatedList().get(i).getMonth().equalsIgnoreCase(selectedMonth)) {
                    valueModels.add(dashboardModelList.getActivatedList().get(i));
                }
            }
        }
        // A new list is returned on each call, so the caller may hand it to the next screen's
        // bundle.
        return valueModels;
    }

}
