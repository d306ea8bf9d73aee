/*
 * Queues a device-info record for upload after a notification event. On a background thread it
 * reads the FCM token, builds a payload through NetworkAndDeviceInfo from that token, the event
 * and the schedule id, and inserts it as a row of the UploadData table with its endpoint and POST
 * method. The constructor only stores its three inputs, and any failure is logged instead of
 * thrown.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rallenex.sfa.db.SqlHelper;

public class FeedbackAsyncTask extends AsyncTask<String, Void, Void> {

    String scheduleId;
    Context mContext;
    String event;

    public FeedbackAsyncTask(Context context, String scheduleId, String event) {
        this.mContext = context;
        this.scheduleId = scheduleId;
        this.event = event;
    }

    @Override
    protected Void doInBackground(String... strings) {
        SqlHelper mSqlHelper = null;
        try {
            mSqlHelper = new SqlHelper(mContext);
            String FCMToken = FirebaseInstanceId.getInstance().getToken();
            NetworkAndDeviceInfo networkAndDeviceInfo=new NetworkAndDeviceInfo(mContext.getApplicationContext());
            // Appending "" makes the schedule id a String, so a null scheduleId becomes the text
            // "null".
            String data= networkAndDeviceInfo.getFcmString(FCMToken,"CFB",event,scheduleId+"");
            // Quotes are doubled so the data stays a single SQL string literal
            String escapedData = data == null ? null : data.replace("'", "''");
            mSqlHelper.SqlInsertQry("Insert Into UploadData (SrvName, ServerEndPointUrl, ServerMethod, Data, Deletable) Values ('FcmData','https://aapi.fieldsales.example/api/apk/DeviceInfo','POST','" + escapedData + "',0)");
            LogMgr.i("FeedbackAsyncTask-->OnNotificationClick-->: Insert Into UploadData (SrvName, ServerEndPointUrl, ServerMethod, Data) Values ('FcmData','https://aapi.fieldsales.example/api/apk/DeviceInfo','POST','" + data + "')");
        } catch (Exception e) {
            LogMgr.e("FeedbackAsyncTask-->doInBackground-->Exception-->" + e.getMessage());
        } finally {
            // The null check covers a failure in the SqlHelper constructor itself. Closing in
            // finally releases the database handle even when the token lookup or the insert
            // throws.
            if (mSqlHelper != null) {
                mSqlHelper.close();
            }
        }
        return null;
    }
}
