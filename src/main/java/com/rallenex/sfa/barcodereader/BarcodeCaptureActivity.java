package com.rallenex.sfa.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.LogMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Camera screen that reads one or more different barcodes in a row (the IMEI labels of a box).
 * Extras: AutoFocus (boolean), MultiScan (how many distinct barcodes to read, 1 or 2) and
 * CaptureImage (boolean: keep a picture of the first barcode read).
 * Once enough barcodes are read it finishes with CommonStatusCodes.SUCCESS and the values in the
 * "Result" string list, plus the picture's path in "ImagePath". Back gives no data.
 */
public class BarcodeCaptureActivity extends Activity {

    public static final String AutoFocus = "AutoFocus";
    public static final String MultiScan = "MultiScan";
    public static final String CaptureImage = "CaptureImage";
    public static final String BarcodeObject = "Result";
    public static final String ImagePath = "ImagePath";

    private DecoratedBarcodeView barcodeView;
    private int multiScan;
    private boolean captureImage;
    private final ArrayList<String> barcodes = new ArrayList<>();
    private String imagePath;

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Frames decoded before pause() took effect are ignored once the result is set.
            if (isFinishing()) {
                return;
            }
            String text = result.getText();
            // The same label is seen on many frames in a row: each value counts once.
            if (text == null || barcodes.contains(text)) {
                return;
            }
            LogMgr.i("BarcodeCaptureActivity-->barcodeResult-->" + text);
            barcodes.add(text);
            if (captureImage && imagePath == null) {
                imagePath = saveImage(result.getBitmap());
            }
            if (barcodes.size() >= multiScan) {
                returnResult();
            } else {
                barcodeView.setStatusText(getStatusText());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);

        boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, false);
        multiScan = Math.max(1, getIntent().getIntExtra(MultiScan, 1));
        captureImage = getIntent().getBooleanExtra(CaptureImage, false);

        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        CameraSettings settings = barcodeView.getCameraSettings();
        settings.setAutoFocusEnabled(autoFocus);
        barcodeView.setCameraSettings(settings);
        barcodeView.setStatusText(getStatusText());
        barcodeView.decodeContinuous(callback);
    }

    private String getStatusText() {
        if (multiScan == 1) {
            return "Place the barcode inside the frame to scan it";
        }
        return "Scan barcode " + (barcodes.size() + 1) + " of " + multiScan;
    }

    /**
     * Writes the frame the barcode was read from as a JPEG in the cache directory and returns its
     * path, or null if it could not be written.
     */
    private String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile("barcodeimage", ".jpg", getCacheDir());
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogMgr.e("BarcodeCaptureActivity-->saveImage-->Exception-->" + e.getMessage());
            return null;
        }
    }

    private void returnResult() {
        barcodeView.pause();
        Intent data = new Intent();
        data.putStringArrayListExtra(BarcodeObject, barcodes);
        data.putExtra(ImagePath, imagePath);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
