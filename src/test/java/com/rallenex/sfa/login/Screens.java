package com.rallenex.sfa.login;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.rallenex.sfa.Drive;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Dialogs as the user sees and answers them. */
final class Screens {

    private Screens() {
    }

    /** Does what the user does and returns the message dialog (not a progress one) it brings up. */
    static AlertDialog dialogAfter(Runnable action) {
        Set<Dialog> before = new HashSet<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                before.add(d);
            }
        }
        action.run();
        AlertDialog[] found = new AlertDialog[1];
        assertTrue("no dialog", Drive.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() && !before.contains(d)) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    /** Does what the user does, reads the message of the dialog it brings up and taps OK. */
    static String answer(Runnable action) {
        AlertDialog dialog = dialogAfter(action);
        String message = message(dialog);
        ok(dialog);
        return message;
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    /** Taps a button of the dialog (DialogInterface.BUTTON_POSITIVE: OK) and lets its handler run. */
    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok(AlertDialog dialog) {
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
