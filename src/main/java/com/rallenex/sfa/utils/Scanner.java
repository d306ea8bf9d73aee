package com.rallenex.sfa.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The app's barcode capture screen, passed to IntentIntegrator.setCaptureActivity. The zxing
 * CaptureActivity does the scanning and returns SCAN_RESULT (and SCAN_RESULT_IMAGE_PATH when the
 * barcode image is requested) to the caller's onActivityResult; being the app's own class it can
 * be declared in the manifest with its own orientation and theme.
 */
public class Scanner extends CaptureActivity {
}
