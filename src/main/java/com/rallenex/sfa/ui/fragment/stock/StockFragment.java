/*
 * Hosts the stock screen: three tabs (Model, Partner, Geo) that swap child fragments into one
 * container, backed by a local Stock table. On first view it checks the table. If the table is
 * empty, it fetches stock for the logged-in user from the web API, replaces the table contents in
 * a background task and then shows the Model tab; otherwise it shows the Model tab straight away.
 * In the empty case, no child fragment is shown until the save task has finished.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.LoginAsModel;
import com.rallenex.sfa.model.Stock;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StockFragment extends Fragment implements ObserverCallBack.ServiceCallback {

    TextView tvTotalStock, tvStockDate;
    TabLayout tab_stock;
    Fragment mStockModelGroupedFragment;
    Fragment mStockChannelHirarGroupedFragment;
    Fragment mStockGeoGroupedFragment;
    /**
     * Last response from getStock, held between onSuccess and the save task that writes it.
     */
    ArrayList<Stock> stocks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_stock, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // A count of 0 is taken as no stored stock and triggers a network load; any other value
        // reuses the stored rows.
        int check = new SqlHelper(getActivity()).getTotalStockCount();
        if (check == 0) {
            getStockData();
        } else {
            // The first tab added is already selected, so select() below only reselects it and
            // onTabSelected does not fire; the fragment has to be swapped in explicitly.
            changeFragment(mStockModelGroupedFragment, "StockModelGroupedFragment");
            tab_stock.getTabAt(0).select();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_stock));
    }

    private void initViews(View view) {
        tvTotalStock = view.findViewById(R.id.tvTotalStock);
        tvStockDate = view.findViewById(R.id.tvStockDate);
        tab_stock = view.findViewById(R.id.tab_stock);
        // The listener below maps positions 0, 1 and 2 to these three tabs in this order.
        tab_stock.addTab(tab_stock.newTab().setText("Model"));
        Utility.addSeperator(getActivity(), tab_stock);
        tab_stock.addTab(tab_stock.newTab().setText("Partner"));
        Utility.addSeperator(getActivity(), tab_stock);
        tab_stock.addTab(tab_stock.newTab().setText("Geo"));

        // Each child fragment is created once per view and reused on every tab switch, so its own
        // state, such as a cached view, carries across switches.
        mStockModelGroupedFragment = new StockModelGroupedFragment();
        mStockChannelHirarGroupedFragment = new StockChannelHirarGroupedFragment();
        mStockGeoGroupedFragment = new StockGeoGroupedFragment();

        tab_stock.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        changeFragment(mStockModelGroupedFragment, "StockModelGroupedFragment");
                        break;
                    case 1:
                        changeFragment(mStockChannelHirarGroupedFragment, "StockChannelHirarGroupedFragment");
                        break;
                    case 2:
                        changeFragment(mStockGeoGroupedFragment, "StockGeoGroupedFragment");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Replaces whatever is in the container and adds each switch to the child back stack under the
     * given tag, so every switch creates an entry that can be popped to return to the previous
     * child.
     */
    private void changeFragment(Fragment fragment, String fragTag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment);
        transaction.addToBackStack(fragTag);
        transaction.commit();
    }

    private void getStockData() {
        String UserName = SharedPreference.getStringValuefromPrefs(getActivity(), Constant.UserName);
        WebApiInterface service = ApiClient.getClient().create(WebApiInterface.class);
        LoginAsModel model = new LoginAsModel();
        model.setUserId(UserName);
        // The request runs on a new thread and its result is delivered on the main thread, where
        // onSuccess and onError touch views.
        Observable<ArrayList<Stock>> call = service.getStock(model).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        ObserverCallBack observerCallBack = new ObserverCallBack(getActivity());
        // ObserverCallBack is set to show loading, not to be cancelable, and to report back to
        // this fragment's onSuccess and onError.
        observerCallBack.setLoading(true);
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        observerCallBack.setRequestTag(22);
        observerCallBack.execute(call, observerCallBack);
    }

    @Override
    public void onSuccess(Object object, int requestCode, String helpUrl) {
        LogMgr.i("StockFragment-->onSuccess-->tag-->" + requestCode + " response-->" + object);
        // An empty list still goes on to the save task, which clears the table and inserts
        // nothing, so the next visit fetches again; a null response only shows a toast.
        stocks = (ArrayList<Stock>) object;
        try {
            if (stocks != null) {
                new SaveDataAsyncTask().execute();
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogMgr.e("StockFragment-->onSuccess-->Exception-->" + e.getMessage());
        }

    }

    @Override
    public void onError(String msg, Throwable e) {
        LogMgr.e("StockFragment-->onError-->");
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the total and today's formatted date, with a fixed suffix, into the header views.
     */
    public void setTotalData(int totalCount) {
        tvTotalStock.setText(String.valueOf(totalCount));
        String currentDate = Utility.getFormatedDate();
        tvStockDate.setText(currentDate + " (Morning)");
    }

    private class SaveDataAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogMgr.i("SaveDataAsyncTask-->onPreExecute-->called");
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Saving, please wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogMgr.i("SaveDataAsyncTask-->doInBackground-->called");
            SqlHelper helper = new SqlHelper(getActivity());
            // Deletes every existing Stock row before inserting, so after a save the table holds
            // only the latest response rather than accumulating duplicates.
            helper.SqlInsertQry("delete from Stock");
            helper.insertStockData(stocks);
            helper.close();
            LogMgr.i("SaveDataAsyncTask-->doInBackground-->Data saved");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogMgr.i("SaveDataAsyncTask-->onPostExecute-->called");
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Switching only after the save means the Model tab is shown once the table has been
            // refilled; select() reselects the default first tab, as in onViewCreated.
            changeFragment(mStockModelGroupedFragment, "StockModelGroupedFragment");
            tab_stock.getTabAt(0).select();
        }
    }

}
