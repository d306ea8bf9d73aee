/*
 * Shows product images grouped into three tabs, with a model spinner and a zoomable preview. On
 * view creation it builds the tabs and requests the full image list through an RxJava observable,
 * and onSuccess stores that list and fills the spinner for the first tab. Selecting a tab filters
 * the stored list by TabFlag into two index-aligned lists: modelList holds the spinner labels and
 * tempArray the matching records. Choosing a spinner item loads that record's URL into the preview
 * with Glide, and the load button saves whatever bitmap the preview shows, named after the
 * selected model.
 */
package com.rallenex.sfa.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.R;
import com.rallenex.sfa.network.WebApiInterface;
import com.rallenex.sfa.network.retrofit.ApiClient;
import com.rallenex.sfa.network.retrofit.ObserverCallBack;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ZoomImageView;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductFragment extends Fragment implements ObserverCallBack.ServiceCallback {

    Spinner spnrModel;
    ZoomImageView imgProductPreview;
    ProgressBar imgProgress;
    /**
     * Tab codes are the tab position plus one: position 0 maps to HOT_SELLING, 1 to NEWLY_LAUNCHED
     * and 2 to ALL_MODELS.
     */
    final int HOT_SELLING = 1;
    final int NEWLY_LAUNCHED = 2;
    final int ALL_MODELS = 3;
    TabLayout tab_layout;
    private String selectedModel;
    /**
     * modelList and tempArray are cleared and refilled together in setModelSpinner, so one spinner
     * position indexes both.
     */
    ArrayList<String> modelList = new ArrayList<>();
    ArrayList<ProductImage> imageList = new ArrayList<>();
    ArrayList<ProductImage> tempArray = new ArrayList<>();
    private int selectedPosition = 0;
    Button btnLoadImage;
    Bitmap bitmap;

    public ProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_product));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The first tab added is selected automatically, before the selection listener below is
        // attached, so no loadData runs here.
        tab_layout.addTab(tab_layout.newTab().setText("Hot Selling"));
        addSeperator();
        tab_layout.addTab(tab_layout.newTab().setText("Newly Launched"));
        addSeperator();
        tab_layout.addTab(tab_layout.newTab().setText("All Models"));

        btnLoadImage = (Button) view.findViewById(R.id.btnLoadImage);
        spnrModel = (Spinner) view.findViewById(R.id.spnrModel);
        imgProductPreview = (ZoomImageView) view.findViewById(R.id.imgProductPreview);
        imgProgress = (ProgressBar) view.findViewById(R.id.imgProgress);

        btnLoadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the image back from the view itself, so what gets saved is whatever Glide
                // last displayed.
                ZoomImageView imgPreview = (ZoomImageView) view.findViewById(R.id.imgProductPreview);
                imgPreview.setDrawingCacheEnabled(true);
                try {
                    Drawable drawable = imgPreview.getDrawable();
                    // A missing drawable, or one that is not a BitmapDrawable (caught below),
                    // means nothing usable has loaded yet, so the user is asked to wait.
                    if (drawable == null) {
                        Toast.makeText(getActivity(), "Loading image please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    Utility.downloadImage(getActivity(), bitmap, selectedModel);

                } catch (ClassCastException ex) {
                    LogMgr.i("ProductFragment-->imgDownload-->ClassCastException-->" + ex.getMessage());
                    Toast.makeText(getActivity(), "Loading image please wait...", Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    LogMgr.i("ProductFragment-->imgDownload-->Exception-->" + ex.getMessage());
                    Toast.makeText(getActivity(), "some error occurred, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                // Adds one so the zero-based position matches the tab codes; tapping the current
                // tab again goes to onTabReselected, which does nothing.
                loadData(tabIndex + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getImageList();
    }

    /**
     * Values outside 1 to 3 match no case and leave the spinner as it was.
     */
    private void loadData(int value) {
        switch (value) {
            case HOT_SELLING:
                setModelSpinner(HOT_SELLING);
                break;
            case NEWLY_LAUNCHED:
                setModelSpinner(NEWLY_LAUNCHED);
                break;
            case ALL_MODELS:
                setModelSpinner(ALL_MODELS);
                break;
        }
    }

    private void addSeperator() {
        // Child 0 of a TabLayout is its tab strip. Each call sets the same 1x1 coloured divider
        // with 10 px padding on it, and SHOW_DIVIDER_MIDDLE draws it between every pair of tabs,
        // whenever they were added.
        LinearLayout linearLayout = (LinearLayout) tab_layout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getActivity().getResources().getColor(R.color.text_color_code));
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);
    }

    private void getImageList() {

        // The request runs on a new thread and results arrive on the main thread, so onSuccess and
        // onError can touch views directly.
        Observable<ArrayList<ProductImage>> observable =
                ApiClient.getClient()
                        .create(WebApiInterface.class)
                        .getProductImage()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());


        // The callback is configured with loading on, not cancelable, request tag 20, and this
        // fragment as the listener for onSuccess and onError.
        ObserverCallBack<ArrayList<ProductImage>> callBack = new ObserverCallBack(getActivity());
        callBack.setLoading(true);
        callBack.setListener(this);
        callBack.setCancelable(false);
        callBack.setRequestTag(20);

        callBack.execute(observable, callBack);
    }

    @Override
    public void onSuccess(Object response, int tag, String message) {
        LogMgr.i("ProductFragment-->onSuccess-->tag-->" + tag + " response-->" + response);
        imageList.clear();
        // An unchecked cast; each response replaces the earlier list rather than appending to it.
        imageList.addAll((ArrayList<ProductImage>) response);
        // If tab 0 is already selected, select() only triggers onTabReselected, so loadData is
        // called directly to fill the spinner. If another tab was chosen first, onTabSelected also
        // fires and the spinner is built twice with the same result.
        tab_layout.getTabAt(0).select();
        loadData(HOT_SELLING);
    }

    @Override
    public void onError(String error, Throwable t) {
        // Only logs: the tabs remain but the spinner stays empty.
        LogMgr.i("ProductFragment-->onError-->error-->" + t);
    }

    /**
     * Hot Selling and Newly Launched keep entries whose TabFlag equals the tab label after
     * trimming and ignoring case, so " hot selling" matches. All Models keeps every entry in
     * response order.
     */
    private void setModelSpinner(int tabSelected) {
        modelList.clear();
        tempArray.clear();
        switch (tabSelected) {
            case HOT_SELLING:
                for (int index = 0; index < imageList.size(); index++) {
                    if (imageList.get(index).getTabFlag().trim().equalsIgnoreCase("Hot Selling")) {
                        modelList.add(imageList.get(index).getName());
                        tempArray.add(imageList.get(index));
                    }
                }
                break;
            case NEWLY_LAUNCHED:
                for (int index = 0; index < imageList.size(); index++) {
                    if (imageList.get(index).getTabFlag().trim().equalsIgnoreCase("Newly Launched")) {
                        modelList.add(imageList.get(index).getName());
                        tempArray.add(imageList.get(index));
                    }
                }
                break;
            case ALL_MODELS:
                for (int index = 0; index < imageList.size(); index++) {
                    modelList.add(imageList.get(index).getName());
                    tempArray.add(imageList.get(index));
                }
                break;
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, modelList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrModel.setAdapter(arrayAdapter);
        // When the new list is not empty, the spinner reports position 0 as selected after layout,
        // so the first model's image loads without a tap.
        spnrModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedModel is what the load button later passes to Utility.downloadImage.
                selectedModel = modelList.get(position);
                selectedPosition = position;
                imgProgress.setVisibility(View.VISIBLE);
                setImage(tempArray.get(selectedPosition).getUrl());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setImage(String imageUrl) {
        LogMgr.i("setImage-->imageUrl-->" + imageUrl);
        Glide.with(getActivity())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Exceptions from hiding the progress bar or showing the toast are
                        // swallowed, so this callback never throws.
                        try {
                            imgProgress.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Failed to Load", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {

                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        bitmap = bitmapDrawable.getBitmap();
                        imgProgress.setVisibility(View.GONE);
                        // Returning false lets Glide set the drawable on imgProductPreview itself;
                        // this callback only keeps the bitmap and hides the progress bar.
                        return false;
                    }
                }).into(imgProductPreview);
    }
}
