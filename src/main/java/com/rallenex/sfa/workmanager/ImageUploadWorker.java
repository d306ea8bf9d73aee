/*
 * Uploads one pending image at a time, taking the path from the first UserImage row. If that file
 * exists, it is posted as a multipart request and, on success, the row and the market image file
 * are deleted. If the file is missing, only its row is deleted. Whenever there was a path but no
 * successful upload, a unique 15-minute periodic job named "UploadImage" is scheduled, and the run
 * still reports success. An empty table or a failed query leads to failure.
 */
package com.rallenex.sfa.workmanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.network.MyHttpClient;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the file named by the first UserImage row, then deletes that row and the market image
 * file on success. A row whose file no longer exists is deleted as well.
 */
public class ImageUploadWorker extends Worker {
    Context mContext;
    public ImageUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
    }
    @NonNull
    @Override
    public Result doWork() {
        getInputData();
        String url ="";

        MyHttpClient myHttpClient =new MyHttpClient(mContext);
        LogMgr.i("ImageUploadWorker-->doWork--> imagePath == null");
        Cursor c = null;
        try {
            // Only the first row is read, so each run handles at most one image and later rows
            // wait for later runs.
            c = new SqlHelper(mContext).SqlQueryEx("Select * from UserImage");
            if (c != null && c.moveToFirst()) {
                url = c.getString(c.getColumnIndex("ImageUrl"));

            }
            LogMgr.i("ImageUploadWorker-->doWork--> url-->"+url);
        }catch (Exception e){
            LogMgr.e("ImageUploadWorker-->doWork: "+e.getMessage());
        }finally {
            if (c != null) c.close();
        }


        // The url stays empty when the table has no rows or the query threw, and that path ends in
        // Result.failure below.
        if (TextUtils.isEmpty(url)){
            LogMgr.i("ImageUploadWorker-->doWork--> imagePath-->isEmpty");
        }else {
            boolean status=false;
        File f=new File(url);
        String filename=f.getAbsolutePath();

        // The file name is everything after the last slash, upper-cased; for example
        // "/sdcard/pics/shop_1.jpg" becomes "SHOP_1.JPG".
        filename = filename.substring(filename.lastIndexOf("/")+1);
        filename=filename.toUpperCase();
        try {
            String sourceFileUri = url;

            File sourceFile = new File(sourceFileUri);

            if (sourceFile.exists()==true) {
                LogMgr.i("ImageUploadWorker-->doWork--> file exist-->"+sourceFile.exists());
                LogMgr.i("ImageUploadWorker-->doWork--> filename-->"+filename);
                Bundle payload=new Bundle();
                payload.putString("fpath", sourceFile.getAbsolutePath());
                payload.putString("fname",filename);
                payload.putString("upload_field", filename.toUpperCase());
                status = myHttpClient.executeMultipartPost1(payload);
                LogMgr.i("ImageUploadWorker-->doWork--> status:-->"+status);
                if (status) {
                    LogMgr.i("ImageUploadWorker-->doWork--> status:-->"+status);
                    // Single quotes are doubled so the path stays inside the SQL string literal;
                    // the row is removed after a successful upload.
                    new SqlHelper(mContext).SqlInsertQry("delete from UserImage where ImageUrl='" + sourceFile.toString().replace("'", "''") + "'");
                    Result.success();
                }else{
                    LogMgr.i("ImageUploadWorker-->doWork--> status:-->"+status);

                }
            }else{
                // The file is gone, so its row is dropped, matched by a bound argument on the
                // original url; status stays false, so the periodic job is still scheduled.
                new SqlHelper(mContext).getWritableDatabase().delete("UserImage", "ImageUrl=?", new String[]{url});
            }
        }catch (Exception e){
                LogMgr.e("ImageUploadWorker--> doWork -->Exception-->"+e.getMessage());
        }

            // Status is true only when executeMultipartPost1 reported success for an existing
            // file.
            if (status){
                try {
                    Utility.deleteMarketImageFile();
                }catch (Exception ignored){}
                return Result.success();
            }else{
                // Upload failed: retry periodically
                PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(ImageUploadWorker.class,15, TimeUnit.MINUTES).build();
                // KEEP leaves any already scheduled "UploadImage" job in place, so repeated
                // failures do not stack new schedules.
                WorkManager.getInstance(mContext).enqueueUniquePeriodicWork("UploadImage", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
                return Result.success();
            }

    }
        // Reached only when no path was found.
        return Result.failure();
    }
}
