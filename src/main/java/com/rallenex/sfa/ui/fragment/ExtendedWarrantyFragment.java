/*
 * Opens an external web page for the signed-in user when the buy-now button is tapped. The saved
 * user name goes into a query string, which is encrypted with AES in CBC mode under a key derived
 * from a fixed string. The ciphertext is then Base64-encoded, percent-encoded and appended to a
 * fixed address, and the result is handed to whatever app handles ACTION_VIEW. Decrypt inverts
 * encypt for the same key string: it Base64-decodes the text, then AES-decrypts it with the same
 * 16-byte key and IV.
 */
package com.rallenex.sfa.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;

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

public class ExtendedWarrantyFragment extends Fragment {

    /**
     * Returns a fragment carrying an empty argument bundle, so getArguments() later returns a
     * non-null but empty Bundle.
     */
    public static ExtendedWarrantyFragment newInstance(String param1, String param2) {
        ExtendedWarrantyFragment fragment = new ExtendedWarrantyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
        View view = inflater.inflate(R.layout.fragment_extended_warranty, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userID = SharedPreference.getInstance().getSavedData(getActivity(), Constant.UserName);
                String data = "src=Mconnect" + "\u0026" + "CID=" + userID;
                String key = "YOUR_ENCRYPTION_KEY";
                // Base64.DEFAULT output can hold '+', '/', '=' and newlines, so Uri.encode
                // percent-escapes them before the ciphertext is appended after the '?'.
                String url = "https://warranty.example/WarrantyRegistration/Home/index?" + Uri.encode(encypt(data, key));

                LogMgr.i("Url -->" + url);
                // With an https Uri, the system picks an app such as a browser; if no installed
                // app handles the intent, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the Base64 text of the AES/CBC/PKCS5Padding ciphertext of the UTF-8 bytes of
     * strClearText. Each checked exception is printed and not rethrown.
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
        // Worked example: a 19-byte key string copies only its first 16 bytes, while a 10-byte one
        // fills bytes 0 to 9 and leaves bytes 10 to 15 as the zeros Java puts in a new array.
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
            // PKCS5 padding always adds 1 to 16 bytes, so a 30-byte plaintext gives 32 bytes of
            // ciphertext and a 32-byte one gives 48.
            encrypted = c.doFinal(strClearText.getBytes("UTF-8"));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps output at 76 characters and ends it with a newline; Decrypt decodes
        // with the same flag.
        String s1 = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return s1;
    }

    /**
     * Reverses encypt: derives the same 16-byte key and IV from strKey, Base64-decodes encryTexts,
     * decrypts it and returns the UTF-8 text. Returns null when decoding or decryption throws, for
     * example on malformed Base64 or on a wrong key, which usually fails the padding check.
     */
    public String Decrypt(String encryTexts, String strKey) {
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
// decryption process starts from here ..........
        try {
            c.init(Cipher.DECRYPT_MODE, k, iv);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] decrypted = new byte[encryTexts.length()];
        try {
            // One catch covers Base64.decode's IllegalArgumentException as well as the cipher's
            // padding and block-size errors.
            decrypted = c.doFinal(Base64.decode(encryTexts, Base64.DEFAULT));
        } catch (Exception e) {
            Log.i("Erron in Decryption", e.toString());
            return null;
        }
        try {
            Log.i("Data", new String(decrypted, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
