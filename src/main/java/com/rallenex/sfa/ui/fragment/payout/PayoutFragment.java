/*
 * Shows a month's payout records with their totals. Building the view fills a month spinner, and
 * each selection sets the header and a request value, then calls loadData. loadData asks the
 * server for the saved user's payouts on a background thread and delivers the result on the main
 * thread through ObserverCallBack. onSuccess passes the list to calculateTotalValues, which fills
 * the summary views and installs a new PayoutAdapter, while onError blanks those views.
 */
package com.rallenex.sfa.ui.fragment.payout;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayoutFragment extends Fragment implements View.OnClickListener, ObserverCallBack.ServiceCallback {

    RecyclerView recycler_payout;
    Spinner spinner_month, spinner_phone_type;

    TextView tvPayoutOfMonth,tvPayout, tvVolume, tvTotalPayout, tvTotalQty;
    /**
     * A spinner item's first word must match one of these abbreviations, ignoring case, before any
     * request is made.
     */
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * The spinner listener sets this value, for example "Mar-24", and loadData sends it as the
     * second argument of getPayoutData.
     */
    String selectedValue;

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).setToolbarTitle(getString(R.string.title_payout));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payout, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        recycler_payout = view.findViewById(R.id.recycler_payout);
        recycler_payout.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_payout.setHasFixedSize(true);

        tvPayoutOfMonth = view.findViewById(R.id.tvPayoutOfMonth);

        tvPayout = view.findViewById(R.id.tvPayout);
        tvTotalQty = view.findViewById(R.id.tvTotalQty);
        tvTotalPayout = view.findViewById(R.id.tvTotalPayout);
        tvVolume = view.findViewById(R.id.tvVolume);

        spinner_month = view.findViewById(R.id.spinner_month);
        // This runs after spinner_month is found because it sets that spinner's adapter. It also
        // runs after tvPayoutOfMonth is found because the selection listener writes to that view.
        setMonthSpinner();

        spinner_phone_type = view.findViewById(R.id.spinner_phone_type);
    }

    private void loadData(boolean silentCall) {

        String userName = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);
        WebApiInterface service = ApiClient.getClient().create(WebApiInterface.class);
        LogMgr.i("loadData-->userName-->"+userName+"-->selectedValue-->"+selectedValue);
        // The request is subscribed on a new thread and observed on the main thread, so the
        // callbacks below can update views directly.
        Observable<ArrayList<Payout>> call = service.getPayoutData(userName, selectedValue).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());

        ObserverCallBack<ArrayList<Payout>> observerCallBack = new ObserverCallBack(getActivity());
        // A silent call skips the loading indicator, but the spinner listener always passes false,
        // so every month change shows it.
        if (! silentCall)
            observerCallBack.setLoading(true);
        observerCallBack.setListener(this);
        observerCallBack.setCancelable(false);
        observerCallBack.setRequestTag(20);
        observerCallBack.execute(call, observerCallBack);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void setMonthSpinner() {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, Utility.getMonthListExceptCurrent());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_month.setAdapter(dataAdapter);
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection once it is laid out, so the first
                // listed month loads without user input.
                String item = spinner_month.getSelectedItem().toString();
                // Items must be a month word and a year separated by a space. "Mar 2024" gives
                // "Mar-24" for the request and "Payout for Mar-2024" for the header. An item with
                // no second word throws, and a first word that matches no month makes no request.
                String[] splited = item.split(" ");
                for (int i = 0; i < months.length; i++) {
                    if (splited[0].equalsIgnoreCase(months[i])) {
                        // Request value is month name plus two-digit year
                        selectedValue = splited[0] + "-" + splited[1].substring(2);
                        tvPayoutOfMonth.setText("Payout for "+splited[0] + "-" + splited[1]);
                        loadData(false);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onSuccess(Object response, int requestType, String message) {
        LogMgr.i("PayoutFragment-->onSuccess-->tag-->" + requestType + " response-->" + response);
        // The response is cast without a check, so it must be the list of Payout records the
        // request was typed for.
        ArrayList<Payout> payouts = (ArrayList) response;

        calculateTotalValues(payouts);

    }

    /**
     * Payout is summed as a double, which keeps about fifteen significant digits. Quantity is summed
     * as an int.
     */
    private void calculateTotalValues(ArrayList<Payout> itemList) {
        // A null list only shows a toast and leaves earlier totals and rows on screen, while an
        // empty list gives zero totals and an empty adapter.
        if (itemList != null) {
            double totalPayout = 0;
            int totalQty = 0;
            // Blank values are skipped. For volumes "10" and "5" and payouts "1200.5" and "300",
            // totalQty is 15 and totalPayout is 1500.5, shown as "Volume: 15" and "Rs. 1,500.5". A
            // volume such as "10.0" fails Integer.parseInt and throws.
            for (int i = 0; i < itemList.size(); i++) {
                if( ! TextUtils.isEmpty(itemList.get(i).getPayout()))
                    totalPayout += Double.parseDouble(itemList.get(i).getPayout());
                if( ! TextUtils.isEmpty(itemList.get(i).getVol()))
                    totalQty += Integer.parseInt(itemList.get(i).getVol());
            }

            tvPayout.setText("Rs. "+NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalPayout));
            tvTotalPayout.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalPayout));
            tvTotalQty.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalQty));
            tvVolume.setText("Volume: "+NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalQty));
            tvVolume.setPaintFlags(tvVolume.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Each response gets a fresh adapter over the received list, replacing the previous
            // month's rows.
            PayoutAdapter payoutAdapter = new PayoutAdapter(getActivity(), itemList);
            recycler_payout.setAdapter(payoutAdapter);
        } else {
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String code, Throwable error) {
        // Errors are logged, the previous totals and rows are cleared and a message is shown.
        LogMgr.i("PayoutFragment-->onError-->error-->" + error);
        // The month header is not cleared, so it still names the month whose request failed.
        tvPayout.setText("");
        tvTotalPayout.setText("");
        tvTotalQty.setText("");
        tvVolume.setText("");
        recycler_payout.setAdapter(null);
        Toast.makeText(getActivity(), "Unable to load payout", Toast.LENGTH_SHORT).show();
    }
}
