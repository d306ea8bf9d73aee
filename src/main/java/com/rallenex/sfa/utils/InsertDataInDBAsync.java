/*
 * Replaces the stored retailer list in the background. It empties the Retailers table and then
 * writes the supplied list through SqlHelper, logging any exception instead of passing it on.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.attendance.AttendanceRetailerResponse;

import java.util.List;

public class InsertDataInDBAsync extends AsyncTask<String, String, Boolean> {

    Context mContext;
    List<AttendanceRetailerResponse> result;

    public InsertDataInDBAsync(Context mContext, List<AttendanceRetailerResponse> result) {
        this.mContext = mContext;
        this.result = result;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        LogMgr.e("InsertDataInDBAsync-->doInBackground called : ");
        SqlHelper sqlHelper = null;
        try {
            sqlHelper = new SqlHelper(mContext);
            sqlHelper.SqlInsertQry("delete from Retailers");
            // The delete has already run and is not reverted here, so if this insert throws, the
            // Retailers table may be left without the new list.
            sqlHelper.insertRetailerListsIntoDBGeo(result);
        }
        catch (Exception e){
            LogMgr.e("InsertDataInDBAsync-->doInBackground : "+e.getMessage());
        }
        finally {
            if (sqlHelper != null) {
                sqlHelper.close();
            }
        }
        // Returns false whether or not the work succeeded, and onPostExecute ignores the value.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}
