package com.rallenex.sfa.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Blocking loading indicator: a borderless dialog that shows the given drawable spinning around
 * its centre. It is not cancelable, so it stays until the owner calls dismiss(). dismiss() may be
 * called from a background thread; Dialog posts it to the thread that created the dialog.
 * CustomProgresDialog and LoadingDialog are the same dialog under the names older callers use.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * One full turn per second, repeated for as long as the dialog is shown.
     */
    private static final long ROTATION_DURATION = 1000;

    private final ImageView imageView;

    public CustomProgressDialog(Context context, int drawableRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        setContentView(imageView);
    }

    /**
     * Runs when the dialog is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(ROTATION_DURATION);
        imageView.startAnimation(rotation);
    }

    /**
     * Runs on the dialog's own thread when it is dismissed, also after a dismiss() from a
     * background thread.
     */
    @Override
    protected void onStop() {
        imageView.clearAnimation();
        super.onStop();
    }
}
