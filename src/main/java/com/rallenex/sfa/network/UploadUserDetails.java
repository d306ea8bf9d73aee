/*
 * Uploads a list of files one after another in the background while a loading dialog shows, and
 * reports one overall result to an ImageUploadedListener on the UI thread. Each existing file is
 * first deleted on the server and then uploaded again under its upper-cased name through
 * MyHttpClient. The first failure ends the whole task.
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
import java.util.ArrayList;

public class UploadUserDetails extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private ArrayList<File> imagePath;
    private LoadingDialog pd;
    MyHttpClient hc;
    /**
     * Gets one true per file deleted and uploaded again; failures return early instead of adding
     * false.
     */
    ArrayList<Boolean> booleans = new ArrayList<>();
    ImageUploadedListener imageUploadedListener;

    public UploadUserDetails(Context context, ArrayList<File> imagePath, ImageUploadedListener imageUploadedListener) {
        this.context = context;
        this.imageUploadedListener = imageUploadedListener;
        this.imagePath = imagePath;
        pd = new LoadingDialog(context, R.drawable.spinner);
        hc = new MyHttpClient(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            pd.show();
        } catch (Exception e) {
            LogMgr.e("UploadUserDetails-->onPreExecute-->Exception " + e.getMessage());
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // An empty list reports failure without any request.
        if(imagePath.size()==0)
            return false;
        for (int i = 0; i < imagePath.size(); i++) {
            String abs_path = imagePath.get(i).getAbsolutePath();
            // Same naming as the single-file upload, so "/x/a.png" becomes "A.PNG".
            String final_filename = abs_path.substring(abs_path.lastIndexOf('/') + 1).toUpperCase();

            try {

                // A missing file is skipped and the loop moves on to the next one.
                if (imagePath.get(i).exists()) {
                    LogMgr.i("UploadUserDetails-->doInBackground--> file exist-->" + imagePath.get(i).exists());
                    LogMgr.i("UploadUserDetails-->doInBackground--> filename-->" + final_filename);
                    Bundle bundle = new Bundle();
                    bundle.putString("fpath", imagePath.get(i).getAbsolutePath());
                    bundle.putString("fname", final_filename);
                    bundle.putString("upload_field", final_filename.toUpperCase());

                    // remove the old file on the server, then upload the new one
                    Boolean status = hc.deleteFile(bundle);
                    if (status) {
                        LogMgr.i("UploadUserDetails-->doInBackground--> isDeleted:-->" + status);
                        status = hc.executeMultipartPost1(bundle);
                        LogMgr.i("UploadUserDetails-->doInBackground--> status:-->" + status);
                        if (!status) {
                            LogMgr.i("UploadUserDetails-->doInBackground--> status:-->" + status);
                            // Stops at the first failed upload; files earlier in the list stay
                            // uploaded and later ones are not tried.
                            return false;
                        }

                        LogMgr.i("UploadUserDetails-->doInBackground--> status:-->" + status);

                        booleans.add(true);
                    } else {
                        // A failed delete ends the task before that file is uploaded.
                        return false;
                    }


                }
            } catch (Exception e) {
                // An exception on any file ends the task with false.
                LogMgr.e("UploadUserDetails--> doInBackground -->Exception-->" + e.getMessage());
                return false;
            }
        }
        for (int i = 0; i < booleans.size(); i++) {
            if (!booleans.get(i))
                return false;
        }
        // For three files where the second is missing, two are uploaded and the result is true.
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
