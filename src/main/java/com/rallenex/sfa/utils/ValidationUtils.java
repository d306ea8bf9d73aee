package com.rallenex.sfa.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public class ValidationUtils {

    //The aim is to define all the validations for the SFA here.

    //Method used to check the spinner selection or not.
    public static boolean isSpinnerSelected(@NonNull Spinner spinner) {

        // Position 0 is treated as the placeholder. No selection (-1) also counts as not selected.
        int poSelected = spinner.getSelectedItemPosition();
        return poSelected > 0;
    }

    // Returns true and shows the error when the field is empty.
    public static boolean checkValidationTIL(TextInputLayout textInputLayout, String errorMessage) {
        // Returns true when the field is empty, meaning the check failed.
        boolean TILValidationResult = false;
        try {
            // Whitespace-only text counts as empty. A missing EditText throws, is caught, and
            // returns false.
            String text = textInputLayout.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                setErrorTIL(textInputLayout, errorMessage);
                TILValidationResult = true;
            }
        } catch (Exception e) {
            LogMgr.printStackTrace(e);
        }
        return TILValidationResult;
    }

    public static void setErrorTIL(TextInputLayout textInputLayout, String errorMessage) {
        // The message is parsed as HTML, so any markup in it is rendered and not shown as text.
        textInputLayout.setError(Html.fromHtml("<big>" + errorMessage + "</big>"));
    }
}
