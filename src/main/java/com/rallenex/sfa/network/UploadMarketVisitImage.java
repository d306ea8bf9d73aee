/*
 * Uploads one image file in the background while a loading dialog is shown, then reports success
 * or failure to an ImageUploadedListener on the UI thread. The upload goes through
 * MyHttpClient.executeMultipartPost1, keyed by the file's name in upper case.
 */
package com.rallenex.sfa.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rallenex.sfa.R;
import com.rallenex.sfa.interfaces.ImageUploadedListener;
import com.rallenex.sfa.utils.LoadingDialog;
import com.rallenex.sfa.utils.LogMgr;

import java.io.File;

public class UploadMarketVisitImage extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private File imagePath;
    private LoadingDialog pd;
    MyHttpClient hc;
    ImageUploadedListener imageUploadedListener;

    public UploadMarketVisitImage(Context context, File imagePath, ImageUploadedListener imageUploadedListener) {
        this.context = context;
        this.imageUploadedListener = imageUploadedListener;
        this.imagePath = imagePath;
        pd = new LoadingDialog(context, R.drawable.spinner);
        hc = new MyHttpClient(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A failure to show the dialog is logged and does not stop the upload.
        try {
            pd.show();
        } catch (Exception e) {
            LogMgr.e("UploadMarketVisitImage-->onPreExecute-->Exception " + e.getMessage());
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // A null file reports failure without touching the network.
        if(imagePath==null)
            return false;
        String abs_path = imagePath.getAbsolutePath();
        // Keeps the text after the last '/' and upper-cases it, so "/sdcard/pics/visit_1.jpg"
        // becomes "VISIT_1.JPG".
        String final_filename = abs_path.substring(abs_path.lastIndexOf('/') + 1).toUpperCase();

        try {

            // A file that does not exist skips the upload and still reaches return true.
            if (imagePath.exists()) {
                LogMgr.i("UploadMarketVisitImage-->doInBackground--> file exist-->" + imagePath.exists());
                LogMgr.i("UploadMarketVisitImage-->doInBackground--> filename-->" + final_filename);
                Bundle bundle = new Bundle();
                bundle.putString("fpath",imagePath.getAbsolutePath());
                bundle.putString("fname", final_filename);
                // Same name as fname; the second toUpperCase changes nothing.
                bundle.putString("upload_field", final_filename.toUpperCase());

                // upload the file to the storage server
                Boolean status = hc.executeMultipartPost1(bundle);
                LogMgr.i("UploadMarketVisitImage-->doInBackground--> status:-->" + status);
                if (!status) {
                    LogMgr.i("UploadMarketVisitImage-->doInBackground--> status:-->" + status);
                    return false;
                }
                LogMgr.i("UploadMarketVisitImage-->doInBackground--> status:-->" + status);

            }
        } catch (Exception e) {
            LogMgr.e("UploadMarketVisitImage--> doInBackground -->Exception-->" + e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        imageUploadedListener.onImageUploaded(aBoolean);
    }
}
