/*
 * Callback for a dialog's OK button, with a single handler method.
 */
package com.rallenex.sfa.utils;

public interface IDialogClick {
    abstract void handleOkClick();
}
