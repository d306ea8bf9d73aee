/*
 * Gives a spinner focus and, one second later, turns touch-mode focusability back off so it stops
 * taking focus on later touches.
 */
package com.rallenex.sfa.utils;

import android.os.Handler;
import android.widget.Spinner;

public class ViewUtils {

    //Check the Spinner Focus
    public static void spinnerFocus(final Spinner spn) {
        if (spn != null) {
            spn.setFocusable(true);
            spn.setFocusableInTouchMode(true);
            spn.requestFocus();

            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // be called from the UI thread.
            Handler hndl = new Handler();
            hndl.postDelayed(new Runnable() {

                @Override
                public void run() {
                    spn.setFocusableInTouchMode(false);
                }
            }, 1000);
        }
    }
}
