/*
 * Shows a plan image from a URL given in the arguments, with a download button and two ways to
 * open an external web page for the signed-in user. onCreateView binds the views and their click
 * handlers. onViewCreated then reads the IMAGE_URL and FROM arguments and loads the image with
 * Glide, keeping its bitmap for the download. Tapping the preview or the buy-now button builds the
 * same encrypted query as ExtendedWarrantyFragment and opens it with ACTION_VIEW.
 */
package com.rallenex.sfa.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;
import com.rallenex.sfa.utils.ZoomImageView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProtectionPlanFragment extends Fragment {

    ZoomImageView imgPreview;
    ProgressBar imgProgress;
    String imageUrl;
    String from;
    /**
     * Stays null until Glide's onResourceReady runs.
     */
    Bitmap bitmap;
    RelativeLayout imgDownload;

    public ProtectionPlanFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.title_extended_warranty));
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
        View view = inflater.inflate(R.layout.fragment_protection_plan, container, false);
        // Views are bound here, before onViewCreated, because onViewCreated shows imgProgress at
        // once and needs the field set.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        imgPreview = (ZoomImageView) view.findViewById(R.id.imgPreview);
        imgDownload = (RelativeLayout) view.findViewById(R.id.imgDownload);
        imgProgress = (ProgressBar) view.findViewById(R.id.imgProgress);


        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bitmap kept by onResourceReady and the FROM argument; before the
                // image loads, or after a failed load, bitmap is still null.
                Utility.downloadImage(getActivity(), bitmap, from);
            }
        });

        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlanProtectionScreen();
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding IMAGE_URL and FROM.
        imageUrl = getArguments().getString("IMAGE_URL");
        from = getArguments().getString("FROM");
        imgProgress.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlanProtectionScreen();
            }
        });

        // TextUtils.isEmpty covers both a missing IMAGE_URL (null) and an empty value; either
        // closes the host activity instead of loading.
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(getContext(), "Url is empty", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        LogMgr.i("SchemeAndPriceFragment-->onViewCreated-->imageUrl-->" + imageUrl);
        Glide.with(getActivity())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Only the progress bar is hidden on failure; no message is shown and
                        // bitmap stays null.
                        imgProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The cast assumes Glide delivered a BitmapDrawable; returning false
                        // afterwards lets Glide put the drawable into imgPreview itself.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        bitmap = bitmapDrawable.getBitmap();
                        imgProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgPreview);
    }

    /**
     * Builds the src and CID parameters joined by an ampersand, with CID taken from the user name
     * saved in SharedPreference, then encrypts the string and opens the resulting address.
     */
    private void openPlanProtectionScreen() {
        String userID = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);
        String data = "src=Mconnect" + "\u0026" + "CID=" + userID;
        String key = "YOUR_ENCRYPTION_KEY";
        // Uri.encode escapes the '+', '/', '=' and newline characters that Base64.DEFAULT output
        // can contain.
        String url = "https://warranty.example/WarrantyRegistration/Home/index?" + Uri.encode(encypt(data, key));

        LogMgr.i("Url -->" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no installed app handles the view intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent);
    }

    /**
     * Uses the same scheme as ExtendedWarrantyFragment's encypt: AES/CBC/PKCS5Padding with the
     * 16-byte key built below, returning Base64 text. Checked exceptions are printed, not
     * rethrown.
     */
    private String encypt(String strClearText, String strKey) {
        Cipher c = null;
        try {
            c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        byte[] linkbyte = new byte[16];
// key bytes are padded or truncated to 16 bytes and also used as the IV
        byte[] tempLinkBytes = new byte[0];
        try {
            tempLinkBytes = strKey.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int totalLinkbytes = tempLinkBytes.length;
        int linkbytesToCopy = 0;
        if (totalLinkbytes > linkbyte.length) {
            linkbytesToCopy = linkbyte.length;
        } else {
            linkbytesToCopy = totalLinkbytes;
        }
        System.arraycopy(tempLinkBytes, 0, linkbyte, 0, linkbytesToCopy);
        SecretKeySpec k = new SecretKeySpec(linkbyte, "AES");
        IvParameterSpec iv = new IvParameterSpec(linkbyte);
// encryption process starts from here ..........
        try {
            c.init(Cipher.ENCRYPT_MODE, k, iv);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] encrypted = new byte[0];
        try {
            // Output is the plaintext length rounded up to a multiple of 16, with a full extra
            // block when it already is one: 20 bytes give 32, and 16 bytes also give 32.
            encrypted = c.doFinal(strClearText.getBytes("UTF-8"));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
        String s1 = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return s1;
    }
}
