/*
 * Shows a per-category stock list. It reads a product category and a tab number from its
 * arguments, relabels the header row to match the tab, then queries SqlHelper in a background task
 * and fills the RecyclerView through ProductCategoryAdapter. The same tab number drives the
 * headers here and the column binding in the adapter, so the two must stay in step. After loading,
 * it sums the count of every row into the total view.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.Stock;
import com.rallenex.sfa.utils.LogMgr;

import java.util.ArrayList;

public class ModelWiseDataFragment extends Fragment {

    RecyclerView recycler_model_wise;
    String productCategory;
    TextView tvTotal, tv_sn, tv_first_header, tv_second_header;
    LinearLayout layout_total;
    /**
     * Stays 0 when no arguments are set, which falls into the State/District branch of both the
     * header and adapter logic.
     */
    int whichTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productCategory = getArguments().getString("Category");
            // getInt returns 0 when the FROM key is absent.
            whichTab = getArguments().getInt("FROM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_wise_data, container, false);
        recycler_model_wise = view.findViewById(R.id.recycler_model_wise);
        tvTotal = view.findViewById(R.id.tvTotal);
        tv_sn = view.findViewById(R.id.tv_sn);
        layout_total = view.findViewById(R.id.layout_total);
        tv_first_header = view.findViewById(R.id.tv_first_header);
        tv_second_header = view.findViewById(R.id.tv_second_header);
        recycler_model_wise.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_model_wise.setHasFixedSize(true);
        hideShowAndArrangeHeaders();
        getData();
        return view;
    }

    /**
     * Tab 1 labels the columns S.N./Model, tab 2 Partner Code/Partner Name, and any other value
     * State/District; the third column is always Current Stock, and the total row is made visible
     * in every case.
     */
    private void hideShowAndArrangeHeaders() {
        if (whichTab == 1) {
            layout_total.setVisibility(View.VISIBLE);
            tv_sn.setText("S.N.");
            tv_first_header.setText("Model");
            tv_second_header.setText("Current Stock");
        } else if (whichTab == 2) {
            layout_total.setVisibility(View.VISIBLE);
            tv_sn.setText("Partner Code");
            tv_first_header.setText("Partner Name");
            tv_second_header.setText("Current Stock");
        } else {
            layout_total.setVisibility(View.VISIBLE);
            tv_sn.setText("State");
            tv_first_header.setText("District");
            tv_second_header.setText("Current Stock");
        }
    }

    private void getData() {
        new GetDataAsyncTask().execute();
    }

    /**
     * Inner, non-static task so it can read productCategory, whichTab and the views of the
     * enclosing fragment; getActivity() is called from the background thread as well as the UI
     * thread.
     */
    private class GetDataAsyncTask extends AsyncTask<Void, Void, ArrayList<Stock>> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogMgr.i("GetDataAsyncTask-->onPreExecute-->called");
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ArrayList<Stock> doInBackground(Void... params) {
            LogMgr.i("GetDataAsyncTask-->doInBackground-->called");
            SqlHelper helper = new SqlHelper(getActivity());
            ArrayList<Stock> stockData = helper.getDataByProductCategory(productCategory, whichTab);
            helper.close();
            LogMgr.i("GetDataAsyncTask-->doInBackground-->Data fetched");
            return stockData;
        }

        @Override
        protected void onPostExecute(ArrayList<Stock> stocks) {
            super.onPostExecute(stocks);
            LogMgr.i("GetDataAsyncTask-->onPostExecute-->called");
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null or empty result sets no adapter and only shows a toast; the total below is
            // still written, as 0.
            if (stocks != null && stocks.size() > 0) {
                ProductCategoryAdapter adapter = new ProductCategoryAdapter(getActivity(), stocks, whichTab);
                recycler_model_wise.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No record found", Toast.LENGTH_SHORT).show();
            }
            // Rows with a blank count are skipped and the rest are parsed as int and summed. For
            // example, counts "5", "" and "12" give 17. The null check in the loop condition makes
            // a null list yield 0.
            int totalCount = 0;
            for (int i = 0; stocks != null && i < stocks.size(); i++) {
                if (!TextUtils.isEmpty(stocks.get(i).getCount()))
                    totalCount += Integer.parseInt(stocks.get(i).getCount());
            }
            tvTotal.setText(String.valueOf(totalCount));
        }
    }
}
