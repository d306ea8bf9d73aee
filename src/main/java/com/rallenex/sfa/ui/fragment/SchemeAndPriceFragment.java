/*
 * Shows one remote image, picked by the IMAGE_URL argument, in a zoomable view and lets the user
 * save it. onViewCreated reads the arguments, shows the progress bar and starts a Glide load
 * straight into imgPreview. The listener hides the progress bar on either outcome, and on success
 * keeps the decoded Bitmap in the bitmap field, which the download button later hands to
 * Utility.downloadImage. The FROM argument is read in the same step and drives both the toolbar
 * title in onResume and the value passed with the download, so onResume relies on onViewCreated
 * having run first, as the fragment lifecycle ensures.
 */
package com.rallenex.sfa.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ZoomImageView;

public class SchemeAndPriceFragment extends Fragment {

    String imageUrl;
    String from;
    ZoomImageView imgPreview;
    ProgressBar imgProgress;
    RelativeLayout imgDownload;
    /**
     * Set only by a successful load; until then it is null, and that null is what a download click
     * passes on.
     */
    Bitmap bitmap;

    @Override
    public void onResume() {
        super.onResume();
        // Matching ignores case, so "scheme" and "SCHEME" both choose the scheme letter title; any
        // other value falls through to the price list title. The cast expects the host activity to
        // be HomeActivity.
        if (from.equalsIgnoreCase("Scheme")) {
            ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_scheme_letter));
        } else if (from.equalsIgnoreCase("ProtectionPlan")) {
            ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_extended_warranty));
        } else {
            ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_price_list));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheme_and_price, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        imgPreview = (ZoomImageView) view.findViewById(R.id.imgPreview);
        imgDownload = (RelativeLayout) view.findViewById(R.id.imgDownload);
        imgProgress = (ProgressBar) view.findViewById(R.id.imgProgress);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmap and from are read at click time, not when the listener is created, so a
                // tap before the image arrives sends whatever bitmap holds at that moment.
                Utility.downloadImage(getActivity(), bitmap, from);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from the Bundle supplied when the fragment was created; a missing key
        // gives null.
        imageUrl = getArguments().getString("IMAGE_URL");
        from = getArguments().getString("FROM");
        imgProgress.setVisibility(View.VISIBLE);

        // A null or empty URL shows a toast and asks the host activity to finish, but the rest of
        // this method still runs in the same call.
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(getContext(), "Url is empty", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        LogMgr.i("SchemeAndPriceFragment-->onViewCreated-->imageUrl-->" + imageUrl);

        // Disk caching is turned off, so a newly created view fetches the image again unless
        // Glide's memory cache still holds it.
        Glide.with(getActivity())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                                 @Override
                                 public boolean onResourceReady(Drawable resource, Object model,
                                                                Target<Drawable> target,
                                                                DataSource dataSource,
                                                                boolean isFirstResource) {
                                     // Keeps the decoded Bitmap for the download button; the cast
                                     // expects Glide to have produced a BitmapDrawable.
                                     bitmap = ((BitmapDrawable) resource).getBitmap();
                                     imgProgress.setVisibility(View.GONE);
                                     // Returning false lets Glide go on to set the drawable on
                                     // imgPreview itself.
                                     return false;
                                 }

                                 @Override
                                 public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                     imgProgress.setVisibility(View.GONE);
                                     Toast.makeText(imgPreview.getContext(), "Unable to load image", Toast.LENGTH_SHORT).show();
                                     // Returning false leaves Glide's normal failure handling for
                                     // the target in place; this callback adds only the toast.
                                     return false;
                                 }
                             }
                ).into(imgPreview);
    }
}
