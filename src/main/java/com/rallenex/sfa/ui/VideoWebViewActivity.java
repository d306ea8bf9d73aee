/*
 * Plays a fixed video inside a WebView by building a small HTML page around an embed iframe and
 * loading it as inline data. The inner WebViewClient shows the progress bar when a page starts
 * loading and hides it when loading finishes.
 */
package com.rallenex.sfa.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.LogMgr;

public class VideoWebViewActivity extends AppCompatActivity {
    ProgressBar webViewProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web_view);

        WebView webView = findViewById(R.id.videoView);
        webViewProgressBar = findViewById(R.id.webViewProgressBar);

        // The client is installed before loadData so that the first page-start callback already
        // toggles the progress bar.
        webView.setWebViewClient(new NewWebViewClient());
        String youZooYoId = "https://www.youtube.com/watch?v=tAID85lOeBA";

        String youTubeID = youZooYoId.substring(32);
        String frameVideo = "<html><body><div style=\"width:95%;margin:auto;\"><iframe width=\"100%\" " +
                "height=\"250\" src=\"https://www.youtube.com/embed/" + youTubeID + "?autoplay=1\" frameborder=\"0\" " +
                "allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\"></iframe>";

        frameVideo += "</div></body></html>";
        LogMgr.i(frameVideo);

        // JavaScript is enabled for the embedded player, and autoplay=1 in the iframe src asks it
        // to start playing at once.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(frameVideo, "text/html", "utf-8");
    }

    /**
     * An inner class so its callbacks can reach the activity's webViewProgressBar.
     */
    private class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            webViewProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            webViewProgressBar.setVisibility(View.GONE);
        }
    }
}
