/*
 * Offers the user manual in two forms. One button opens the video activity; the other asks the
 * system to view the manual PDF URL and falls back to the in-app PdfViewerActivity if that fails.
 * Each launch is wrapped so that a failure ends in a toast rather than an uncaught exception.
 */
package com.rallenex.sfa.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.PdfViewerActivity;
import com.rallenex.sfa.ui.VideoWebViewActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

public class UserManualFragment extends Fragment {

    Button btnVideo, btnPdf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_user_manual));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_manual, container, false);
        btnVideo = (Button) view.findViewById(R.id.btnVideo);
        btnPdf = (Button) view.findViewById(R.id.btnPdf);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while starting the video screen becomes a generic toast.
                try {
                    Intent videoIntent = new Intent(getActivity(), VideoWebViewActivity.class);
                    startActivity(videoIntent);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Some error occurred.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://docs.example/manual/RTMANUAL.pdf";
                try {
                    // An implicit ACTION_VIEW intent: the system chooses which installed app opens
                    // the URL.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ex) {
                    // No app can open the link; fall back to the in-app viewer
                    try {
                        // The fallback starts PdfViewerActivity with no extras, so the URL above
                        // is not passed to it.
                        Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
                        startActivity(intent);
                    } catch (Exception fallbackEx) {
                        // The error toast appears only when both the external viewer and the
                        // in-app viewer fail to start.
                        Toast.makeText(getActivity(), "Some error occurred.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        return view;
    }
}
