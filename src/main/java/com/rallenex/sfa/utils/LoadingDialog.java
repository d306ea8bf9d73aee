package com.rallenex.sfa.utils;

import android.content.Context;

/**
 * The name the upload tasks use for CustomProgressDialog; all behaviour is in that class.
 */
public class LoadingDialog extends CustomProgressDialog {

    public LoadingDialog(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
