package com.rallenex.sfa.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.rallenex.sfa.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This ToastUtils class is used to show short toast and long toast
 */

public class ToastUtils {

    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * To show the Short duration toast.
     *
     * @param context
     * @param resourceId
     */
    public static void shortToast(@NonNull Context context, @StringRes int resourceId) {
        // A null context gives an empty message, and showToast then drops it anyway.
        String msg = context != null ? context.getString(resourceId) : "";
        shortToast(context, msg);
    }

    /**
     * To show the Short duration toast.
     *
     * @param context
     * @param msg
     */
    public static void shortToast(@NonNull Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * To show the Long duration toast.
     *
     * @param context
     * @param msg
     */
    public static void longToast(@NonNull Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * To show the toast message.
     *
     * @param context
     * @param msg
     * @param duration
     */
    public static void showToast(@NonNull Context context, String msg, @Duration int duration) {

        // Callers can pass null despite @NonNull. In that case nothing is shown.
        if (context != null)
            Toast.makeText(context, msg, duration).show();
    }


    /**
     * Lint limits duration to these two constants. Source retention means there is no runtime
     * cost.
     */
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    @interface Duration {

    }

    // Function to show Toast message.
    public static void showToast(Context mContext, String mMessage, boolean isSpecial) {
        LayoutInflater li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain a TextView with id android.R.id.message, or the next line
        // throws.
        View v = li.inflate(R.layout.layout_custom_toast, null);
        TextView txtMessage = v
                .findViewById(android.R.id.message);
        txtMessage.setText(mMessage);
        Toast toast = new Toast(mContext);
        toast.setView(v);
        // Shown at the centre and stretched to the full screen width.
        toast.setGravity(Gravity.CENTER
                | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        // Only isSpecial decides the result: true shows a short toast, false a long one.
        if (!isSpecial)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
