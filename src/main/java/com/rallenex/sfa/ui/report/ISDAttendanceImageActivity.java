/*
 * Opens an attendance page in a WebView with JavaScript enabled. The page address ends in the
 * Base64 form of "&userId=" followed by the user id saved in SharedPreference. A WebViewClient
 * keeps every link inside the view and shows one progress dialog per page load. The dialog appears
 * with the first resource request after a page starts and is closed when the page finishes.
 */
package com.rallenex.sfa.ui.report;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.BaseActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import java.io.UnsupportedEncodingException;

public class ISDAttendanceImageActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdattendance_image);
        init();
        setScreenTitle(getString(R.string.isd_attendance_image_title));

        int userID = SharedPreference.getInstance().getIntSavedData(this, Constant.UserID);
        // For a saved id of 42 the text encoded is "&userId=42".
        String userId = "&userId="+userID;
        LogMgr.i("userId--> "+userId);
        // url stays null only if the UTF-8 encoding fails, and Java always supports UTF-8.
        String url= null;

        //converting userid into encodedbase64 string
        try {
            url = "https://attendance.example/UserAttendanceMisot.aspx?"+ Utility.toBase64(userId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogMgr.i("url-->"+url);
        webView = findViewById(R.id.webview);
        startWebView(url);
    }

    private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {
            // This state belongs to this one client instance and is shared by its callbacks across
            // page loads.
            ProgressDialog progressDialog;
            boolean pageLoading = true;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-arms the loader so that each new navigation can show the dialog again.
                pageLoading = true;
            }

            //Keeps link navigation inside this WebView instead of an external browser
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //Show loader on url load
            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource runs once per resource, so the null check keeps a single dialog
                // open per page.
                if (pageLoading && progressDialog == null) {
                    progressDialog = new ProgressDialog(ISDAttendanceImageActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Cleared first so that resources loaded after the page has finished do not reopen
                // the dialog.
                pageLoading = false;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Reset to null so the next page load can create a fresh dialog.
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });

        // enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //load url inside WebView
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
