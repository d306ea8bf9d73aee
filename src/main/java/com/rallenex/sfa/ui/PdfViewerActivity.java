/*
 * Shows a fixed PDF manual in a WebView by loading it through an online embedded document viewer,
 * and hides the progress bar once the page has loaded.
 */
package com.rallenex.sfa.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.rallenex.sfa.R;

public class PdfViewerActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        webview = (WebView)findViewById(R.id.webview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        webview.getSettings().setJavaScriptEnabled(true);//this is a way i opened pdf online no need to open any external APP
        String pdfUrl = "https://docs.google.com/gview?embedded=true&url=";
        // The PDF address is appended to the viewer prefix, so the viewer page renders the
        // document inside the WebView instead of downloading it.
        String url = pdfUrl + "http://files.example/manuals/RTMANUAL.pdf";
        webview.loadUrl(url);
        // onPageFinished hides the spinner.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });

    }


}
