package com.rallenex.sfa.utils;

import android.content.Context;

/**
 * The name WebServiceCall uses for CustomProgressDialog; all behaviour is in that class.
 */
public class CustomProgresDialog extends CustomProgressDialog {

    public CustomProgresDialog(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
