/*
 * Loads a list of ModelDto rows from the local SqlHelper database off the main thread, filtered by
 * a tab number, and hands it back through the DataLoaded callback. A blocking progress dialog is
 * shown in onPreExecute and dismissed in onPostExecute, both on the main thread, while the query
 * runs in doInBackground.
 */
package com.rallenex.sfa.ui.fragment.stock;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.ModelDto;
import com.rallenex.sfa.utils.LogMgr;

import java.util.ArrayList;

public class GetDataTask extends AsyncTask<Void, Void, ArrayList<ModelDto>> {

    Context mContext;
    ProgressDialog pDialog;
    /**
     * Tab number passed straight to getModelData; StockChannelHirarGroupedFragment passes 2.
     */
    int whichTab;
    DataLoaded dataLoaded;

    public GetDataTask(Context context, int which, DataLoaded mDataLoaded) {
        mContext = context;
        whichTab = which;
        dataLoaded = mDataLoaded;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogMgr.i("GetDataAsyncTask-->onPreExecute-->called");
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected ArrayList<ModelDto> doInBackground(Void... params) {
        LogMgr.i("GetDataAsyncTask-->doInBackground-->called");
        SqlHelper helper = new SqlHelper(mContext);
        ArrayList<ModelDto> modelDtoArrayList = helper.getModelData(whichTab);
        helper.close();
        LogMgr.i("GetDataAsyncTask-->doInBackground-->Data fetched");
        return modelDtoArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDto> modelDtoArrayList) {
        super.onPostExecute(modelDtoArrayList);
        LogMgr.i("GetDataAsyncTask-->onPostExecute-->called");
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Only a non-null, non-empty list reaches the callback; otherwise the caller gets no call
        // at all, just a toast, so implementers never receive an empty list.
        if (modelDtoArrayList != null && modelDtoArrayList.size() > 0) {
            dataLoaded.onDataLoaded(modelDtoArrayList);
        } else {
            Toast.makeText(mContext, "No record found", Toast.LENGTH_SHORT).show();
        }
    }

    interface DataLoaded {
        void onDataLoaded(ArrayList<ModelDto> list);
    }
}
