/*
 * Shows a store's monthly volume dashboard. It requests the dashboard data for the saved store and
 * user, then adds up the quantity rows of four series (purchase, received, sellout, activated) per
 * month. It shows the selected month's four totals and draws all months as a grouped bar chart.
 * Network results arrive through the ObserverCallBack listener methods on the main thread, where
 * calculateTotalValues rebuilds the month maps before loadBarChart reads them. The selected month
 * comes from the constructor, from setSelectedMonth or from the parent HomeDashboardFragment, and
 * it changes only which totals are shown; tapping a total opens a retailer-wise or model-wise
 * screen with that month's rows, chosen by the saved user type.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own network listener and as the click listener for the four total tiles; state lives
 * in fields so the totals can be redrawn for another month without a new request.
 */
public class VolumeFragment extends Fragment implements ObserverCallBack.ServiceCallback, View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so a returning fragment reuses the inflated layout
     * and its loaded data instead of inflating and fetching again.
     */
    private View mView;
    private LinearLayout purchase_layout, received_layout, sellout_layout, activated_layout;
    private TextView tvTotalPurchase, tvTotalReceived, tvTotalSellout, tvTotalActivated;
    private SwipeRefreshLayout swipeRefreshLayoutValue;
    /**
     * Last successful response, whose raw lists loadMonthWiseData filters; it stays null until the
     * first onSuccess, and until then all month maps are empty, so tile clicks only show a toast.
     */
    DashboardModel dashboardModelList;
    private BarChart barChart;
    /**
     * Each map goes from a row's month string to the sum of that month's quantities, each
     * truncated to a whole number; a month with no rows has no key, so get returns null.
     */
    private HashMap<String, Long> purchasedMonth = new HashMap<>();
    private HashMap<String, Long> activatedMonth = new HashMap<>();
    private HashMap<String, Long> selloutMonth = new HashMap<>();
    private HashMap<String, Long> receivedMonth = new HashMap<>();
    private ArrayList<ValueModel> purchaseList = new ArrayList<>();
    private ArrayList<ValueModel> receivedList = new ArrayList<>();
    private ArrayList<ValueModel> selloutList = new ArrayList<>();
    private ArrayList<ValueModel> activationList = new ArrayList<>();
    /**
     * Chart points for purchase, received, sellout and activated, in that order; they are only
     * appended to, so calculateTotalValues must clear them before each loadBarChart.
     */
    ArrayList<BarEntry> barEntries = new ArrayList<>();
    ArrayList<BarEntry> barEntries1 = new ArrayList<>();
    ArrayList<BarEntry> barEntries2 = new ArrayList<>();
    ArrayList<BarEntry> barEntries3 = new ArrayList<>();
    /**
     * Month key for the map lookups in reloadData and onClick and for the row filter in
     * loadMonthWiseData.
     */
    String selectedMonth;
    Button btn_chat;

    public VolumeFragment() {
    }

    /**
     * When the system recreates a fragment it calls the no-argument constructor, so this month is
     * lost and initViews then takes it from the parent fragment.
     */
    public VolumeFragment(String month) {
        selectedMonth = month;
        LogMgr.i("VolumeFragment-->" + selectedMonth);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only redraws the four totals from the maps already built, with no new request; initViews
     * must have bound the text views before this is called.
     */
    public void setSelectedMonth(String month) {
        LogMgr.i("VolumeFragment-->setSelectedMonth-->month-->" + month);

        this.selectedMonth = month;
        reloadData();
    }

    /**
     * Shows the selected month's total in each tile; a month missing from a map passes null to
     * Utility.getFormatedNumber.
     */
    private void reloadData() {
        LogMgr.i("VolumeFragment-->reloadData-->selectedMonth-->" + selectedMonth);
        tvTotalPurchase.setText(Utility.getFormatedNumber(purchasedMonth.get(selectedMonth)));
        tvTotalReceived.setText(Utility.getFormatedNumber(receivedMonth.get(selectedMonth)));
        tvTotalSellout.setText(Utility.getFormatedNumber(selloutMonth.get(selectedMonth)));
        tvTotalActivated.setText(Utility.getFormatedNumber(activatedMonth.get(selectedMonth)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds the layout and starts the first load. Later calls,
        // such as a return from the back stack, reuse the view and only resync the month from the
        // parent, which must be a HomeDashboardFragment for the cast to succeed.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_volume, container, false);
            initViews(mView);
        } else {
            selectedMonth = ((HomeDashboardFragment) getParentFragment()).getSelectedMonth();
            reloadData();
        }
        return mView;
    }

    private void initViews(View view) {
        btn_chat = view.findViewById(R.id.btn_chat);
        swipeRefreshLayoutValue = view.findViewById(R.id.valueSwipe);

        purchase_layout = view.findViewById(R.id.purchase_layout);
        purchase_layout.setOnClickListener(this);
        received_layout = view.findViewById(R.id.received_layout);
        received_layout.setOnClickListener(this);
        sellout_layout = view.findViewById(R.id.sellout_layout);
        sellout_layout.setOnClickListener(this);
        activated_layout = view.findViewById(R.id.activated_layout);
        activated_layout.setOnClickListener(this);

        tvTotalPurchase = view.findViewById(R.id.tvTotalPurchase);
        tvTotalReceived = view.findViewById(R.id.tvTotalReceived);
        tvTotalSellout = view.findViewById(R.id.tvTotalSellout);
        tvTotalActivated = view.findViewById(R.id.tvTotalActivated);
        barChart = view.findViewById(R.id.barChart);

        // A pull reloads with isRefresh true, so the blocking loader stays off; onSuccess or
        // onError later turns the spinner off.
        swipeRefreshLayoutValue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayoutValue.setRefreshing(true);
                loadData(true);
            }
        });
        // Falls back to the parent's month when no constructor argument set it, as after
        // recreation through the no-argument constructor.
        if (selectedMonth == null)
            selectedMonth = ((HomeDashboardFragment) getParentFragment()).getSelectedMonth();
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be a HomeActivity, since the chat screen is handed to its
                // loadModelWiseFragment.
                ChatBoatFragment chatBoatFragment = new ChatBoatFragment();
                ((HomeActivity) getActivity()).loadModelWiseFragment(chatBoatFragment, "Chat with Us");
            }
        });
        LogMgr.i("VolumeFragment-->initViews-->selectedMonth-->#####################" + selectedMonth);

        // First load, with isRefresh false so the ObserverCallBack loader is shown.
        loadData(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the store and user ids saved in SharedPreference and asks the dashboard endpoint for
     * them. The request runs on a new thread and its result is delivered on the main thread, where
     * the listener methods touch views.
     */
    private void loadData(boolean isRefresh) {
        String storeId = SharedPreference.getInstance().getSavedData(getActivity(), Constant.StoreId);
        int userId = SharedPreference.getInstance().getIntSavedData(getActivity(), Constant.UserID);
        Observable<DashboardModel> observable = ApiClient.getClient().create(WebApiInterface.class).
                getDsahboard(storeId, String.valueOf(userId), "0").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        ObserverCallBack observerCallBack = new ObserverCallBack(getActivity());
        // A swipe refresh already shows its own spinner, so the loader is shown only on the first
        // load.
        if (!isRefresh)
            observerCallBack.setLoading(true);
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        // Tag 20 comes back as the tag argument of onSuccess, which does not branch on it.
        observerCallBack.setRequestTag(20);
        observerCallBack.execute(observable, observerCallBack);
    }

    /**
     * Stops the swipe spinner, then rebuilds the maps and the chart. calculateTotalValues must run
     * first because it clears the entry lists and fills the maps that loadBarChart reads.
     */
    @Override
    public void onSuccess(Object response, int tag, String message) {
        LogMgr.i("VolumeFragment-->onSuccess-->tag-->" + tag + " response-->" + response);
        if (swipeRefreshLayoutValue.isRefreshing()) {
            swipeRefreshLayoutValue.setRefreshing(false);
        }
        calculateTotalValues((DashboardModel) response);
        loadBarChart();
    }

    private void loadBarChart() {

        // Months come from Utility.getMonthList and are reversed before use; the list position
        // becomes the x index, so label[i] names the group at x = i.
        ArrayList<String> months = Utility.getMonthList();
        Collections.reverse(months);
        String[] label = new String[months.size()];
        for (int month = 0; month < months.size(); month++) {
            label[month] = Utility.getMonthInString(months.get(month));
            // mth is the key into the month maps; a month absent from a map gets a zero-height
            // bar, so all four series keep exactly one entry per index.
            String mth = Utility.getMonth(months.get(month));

            if (purchasedMonth.get(mth) != null) {
                barEntries.add(new BarEntry(month, Float.valueOf(purchasedMonth.get(mth))));
            } else
                barEntries.add(new BarEntry(month, 0));
            if (receivedMonth.get(mth) != null)
                barEntries1.add(new BarEntry(month, Float.valueOf(receivedMonth.get(mth))));
            else
                barEntries1.add(new BarEntry(month, 0));
            if (selloutMonth.get(mth) != null)
                barEntries2.add(new BarEntry(month, Float.valueOf(selloutMonth.get(mth))));
            else
                barEntries2.add(new BarEntry(month, 0));
            if (activatedMonth.get(mth) != null)
                barEntries3.add(new BarEntry(month, Float.valueOf(activatedMonth.get(mth))));
            else
                barEntries3.add(new BarEntry(month, 0));
        }

        // Data set order fixes the bar order inside each group after groupBars: purchase,
        // received, sellout, activated from left to right.
        BarDataSet barDataSet1 = new BarDataSet(barEntries, "Purchase");
        barDataSet1.setColor(getActivity().getResources().getColor(R.color.purchase_text_color_code));
        BarDataSet barDataSet2 = new BarDataSet(barEntries1, "Received");
        barDataSet2.setColors(getActivity().getResources().getColor(R.color.receive_color_code));
        BarDataSet barDataSet3 = new BarDataSet(barEntries2, "Sellout");
        barDataSet3.setColors(getActivity().getResources().getColor(R.color.sellout_color_code));
        BarDataSet barDataSet4 = new BarDataSet(barEntries3, "Activated");
        barDataSet4.setColors(getActivity().getResources().getColor(R.color.activated_color_code));

        // Per-bar value text is off; values are shown through the marker set below when a bar is
        // touched.
        barDataSet1.setDrawValues(false);
        barDataSet2.setDrawValues(false);
        barDataSet3.setDrawValues(false);
        barDataSet4.setDrawValues(false);

        // create a data object with the data sets
        BarData data = new BarData(barDataSet1, barDataSet2, barDataSet3, barDataSet4);

        // set data
        barChart.setData(data);

        barChart.setTouchEnabled(true);
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.chart_text_layout);

        barChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One label per month, and IndexAxisValueFormatter maps x value i to label[i]; granularity
        // 1 stops fractional positions, and centered labels sit under the middle of each group
        // once groupBars has moved the bars.
        barChart.getXAxis().setLabelCount(label.length);
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(label));
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        // remove right y-axis
        barChart.getAxisRight().setEnabled(false);
        barChart.getDescription().setEnabled(false);

        // Both y axes start at 0, so bar heights measure from zero quantity.
        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getAxisRight().setAxisMinimum(0);
        // Sizes for groupBars; with four data sets they add up to one x unit per group, as traced
        // below.
        float groupSpace = 0.05f;
        float barWidth = 0.16f;


        data.setBarWidth(barWidth);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);

        // with these spacings one group of four bars spans exactly one x unit
        barChart.getXAxis().setAxisMinimum(0);
        // getGroupWidth and groupBars both take the group space first and the bar space second, so
        // 0.16 serves as the gap after each group and 0.05 as the gap after each bar: 4 × (0.16 +
        // 0.05) + 0.16 = 1.0, and the x axis ends at 1.0 × 4 = 4.
        barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(barWidth, groupSpace) * 4);
        // Places each set's bars side by side starting at x = 0, so group i spans i to i + 1.
        barChart.groupBars(0, barWidth, groupSpace);

        // Forces a redraw with the new data and settings.
        barChart.invalidate();

    }

    /**
     * Rebuilds everything on each response: all entry lists, row lists and maps are cleared first,
     * then each non-null series is summed per month and the totals are shown. Each quantity string
     * is parsed as a float and truncated, so rows (m1, "2.7"), (m1, "3.9"), (m2, "1") give m1 → 5
     * and m2 → 1, not 6.6.
     */
    private void calculateTotalValues(DashboardModel response) {
        dashboardModelList = response;
        barEntries.clear();
        barEntries1.clear();
        barEntries2.clear();
        barEntries3.clear();
        purchaseList.clear();
        receivedList.clear();
        selloutList.clear();
        activationList.clear();
        purchasedMonth.clear();
        receivedMonth.clear();
        selloutMonth.clear();
        activatedMonth.clear();
        // A null series is skipped and leaves its map empty; a quantity that is not a number makes
        // Float.parseFloat throw and stops the whole update.
        if (response.getPurchaseList() != null)
            for (int value = 0; value < response.getPurchaseList().size(); value++) {
                // A month already in the map adds the truncated quantity to its running total; a
                // new month starts at that quantity.
                if (purchasedMonth.containsKey(response.getPurchaseList().get(value).getMonth())) {
                    purchaseList.add(response.getPurchaseList().get(value));
                    Long purchasedTotal = purchasedMonth.get(response.getPurchaseList().get(value).getMonth());
                    Float val = Float.parseFloat(response.getPurchaseList().get(value).getQuantity());
                    purchasedTotal += Long.valueOf(val.longValue());
                    purchasedMonth.put(response.getPurchaseList().get(value).getMonth(), purchasedTotal);
                } else {
                    Float val = Float.parseFloat(response.getPurchaseList().get(value).getQuantity());
                    purchaseList.add(response.getPurchaseList().get(value));
                    purchasedMonth.put(response.getPurchaseList().get(value).getMonth(), val.longValue());
                }
            }
        LogMgr.i("VolumeFragment-->calculateTotalValues-->purchasedMonth.size()-->" + purchasedMonth.size());
        //count for activated list
        if (response.getActivatedList() != null) {
            for (int value = 0; value < response.getActivatedList().size(); value++) {
                if (activatedMonth.containsKey(response.getActivatedList().get(value).getMonth())) {
                    activationList.add(response.getActivatedList().get(value));
                    Long activatedTotal = activatedMonth.get(response.getActivatedList().get(value).getMonth());
                    Float val = Float.parseFloat(response.getActivatedList().get(value).getQuantity());
                    activatedTotal += Long.valueOf(val.longValue());
                    activatedMonth.put(response.getActivatedList().get(value).getMonth(), activatedTotal);
                } else {
                    Float val = Float.parseFloat(response.getActivatedList().get(value).getQuantity());
                    activationList.add(response.getActivatedList().get(value));
                    activatedMonth.put(response.getActivatedList().get(value).getMonth(), val.longValue());
                }
            }
        }
        // Same per-month sum for sellout.
        if (response.getSelloutList() != null) {
            for (int value = 0; value < response.getSelloutList().size(); value++) {
                if (selloutMonth.containsKey(response.getSelloutList().get(value).getMonth())) {
                    selloutList.add(response.getSelloutList().get(value));
                    Long selloutTotal = selloutMonth.get(response.getSelloutList().get(value).getMonth());
                    Float val = Float.parseFloat(response.getSelloutList().get(value).getQuantity());
                    selloutTotal += Long.valueOf(val.longValue());
                    selloutMonth.put(response.getSelloutList().get(value).getMonth(), selloutTotal);
                } else {
                    selloutList.add(response.getSelloutList().get(value));
                    Float val = Float.parseFloat(response.getSelloutList().get(value).getQuantity());
                    selloutMonth.put(response.getSelloutList().get(value).getMonth(), val.longValue());
                }
            }
        }

        // Same per-month sum for received stock.
        if (response.getReceivedList() != null)
            for (int value = 0; value < response.getReceivedList().size(); value++) {
                if (receivedMonth.containsKey(response.getReceivedList().get(value).getMonth())) {
                    receivedList.add(response.getReceivedList().get(value));
                    Long receivedTotal = receivedMonth.get(response.getReceivedList().get(value).getMonth());
                    Float val = Float.parseFloat(response.getReceivedList().get(value).getQuantity());
                    receivedTotal += Long.valueOf(val.longValue());
                    receivedMonth.put(response.getReceivedList().get(value).getMonth(), receivedTotal);
                } else {
                    receivedList.add(response.getReceivedList().get(value));
                    Float val = Float.parseFloat(response.getReceivedList().get(value).getQuantity());
                    receivedMonth.put(response.getReceivedList().get(value).getMonth(), val.longValue());
                }
            }

        // The selected month's totals are shown only after all four maps are filled.
        reloadData();
    }

    /**
     * On failure only the swipe spinner is stopped; maps, totals and chart keep the last
     * successful data.
     */
    @Override
    public void onError(String error, Throwable e) {
        LogMgr.i("VolumeFragment-->onError-->error-->" + e);
        if (swipeRefreshLayoutValue.isRefreshing()) {
            swipeRefreshLayoutValue.setRefreshing(false);
        }
    }

    /**
     * Each tile opens a detail screen only when the selected month has a total for its series,
     * otherwise a toast appears. The bundle carries that month's rows, the total widened to float,
     * a title and a remark string. A saved user type of FOS, in any letter case, selects
     * RetailerWiseDataFragment; any other value selects ModelWiseFragment.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.purchase_layout:
                // The switch body is one scope, so this variable declared here is also assigned in
                // the later cases.
                Fragment fragment;
                if (purchasedMonth.get(selectedMonth) != null) {
                    // A month key in the map means the series list was non-null and had a row for
                    // that month, so loadMonthWiseData can read the list without a null check.
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("P"));
                    bundle.putFloat("Data", purchasedMonth.get(selectedMonth));
                    bundle.putString("Item", "Purchase");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.avg_procurment));

                    if ((SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType)).equalsIgnoreCase("FOS")) {
                        fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }

                } else
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                break;
            case R.id.received_layout:
                if (receivedMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("R"));
                    bundle.putFloat("Data", receivedMonth.get(selectedMonth));
                    bundle.putString("Item", "Received");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.avg_receive));
                    if ((SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType)).equalsIgnoreCase("FOS")) {
                        fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }

                } else
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();

                break;
            case R.id.sellout_layout:
                if (selloutMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("S"));
                    bundle.putFloat("Data", selloutMonth.get(selectedMonth));
                    bundle.putString("Item", "Sellout");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.retail_detail));
                    if ((SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType)).equalsIgnoreCase("FOS")) {
                        fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }

                } else
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();

                break;
            case R.id.activated_layout:
                if (activatedMonth.get(selectedMonth) != null) {
                    bundle.putSerializable("MODEL_WISE_DATA", loadMonthWiseData("A"));
                    bundle.putFloat("Data", activatedMonth.get(selectedMonth));
                    bundle.putString("Item", "Activated");
                    bundle.putString("Remark", getActivity().getResources().getString(R.string.instate));
                    if ((SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserType)).equalsIgnoreCase("FOS")) {
                        fragment = new RetailerWiseDataFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Retailer Wise");
                    } else {
                        fragment = new ModelWiseFragment();
                        fragment.setArguments(bundle);
                        ((HomeActivity) getActivity()).loadModelWiseFragment(fragment, "Model Wise");
                    }
                } else
                    Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Picks the raw list by the letter P, R, S or A, in any case, and keeps the rows whose month
     * equals selectedMonth ignoring case; any other letter returns an empty list. The rows are the
     * same ValueModel objects held in the response, not the summed totals.
     */
    private Serializable loadMonthWiseData(String key) {
        ArrayList<ValueModel> dataList = new ArrayList<>();

        if (key.equalsIgnoreCase("P")) {
            for (int value = 0; value < dashboardModelList.getPurchaseList().size(); value++) {
                if (dashboardModelList.getPurchaseList().get(value).getMonth().equalsIgnoreCase(selectedMonth)) {
                    dataList.add(dashboardModelList.getPurchaseList().get(value));
                }
            }
        } else if (key.equalsIgnoreCase("R")) {
            for (int value = 0; value < dashboardModelList.getReceivedList().size(); value++) {
                if (dashboardModelList.getReceivedList().get(value).getMonth().equalsIgnoreCase(selectedMonth)) {
                    dataList.add(dashboardModelList.getReceivedList().get(value));
                }
            }
        } else if (key.equalsIgnoreCase("S")) {
            for (int value = 0; value < dashboardModelList.getSelloutList().size(); value++) {
                if (dashboardModelList.getSelloutList().get(value).getMonth().equalsIgnoreCase(selectedMonth)) {
                    dataList.add(dashboardModelList.getSelloutList().get(value));
                }
            }
        } else if (key.equalsIgnoreCase("A")) {
            for (int value = 0; value < dashboardModelList.getActivatedList().size(); value++) {
                if (dashboardModelList.getActivatedList().get(value).getMonth().equalsIgnoreCase(selectedMonth)) {
                    dataList.add(dashboardModelList.getActivatedList().get(value));
                }
            }
        }
        // Returned as an ArrayList, which is Serializable, so it can be put into the bundle under
        // MODEL_WISE_DATA.
        return dataList;
    }
}
