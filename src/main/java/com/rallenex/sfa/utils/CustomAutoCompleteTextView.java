package com.rallenex.sfa.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Searchable drop-down used in place of a spinner for the retailer list: a tap opens the whole
 * list, and typing narrows it through the adapter's filter.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The click listener may have just set the adapter, so it is checked after the listener.
        if (getAdapter() != null && getAdapter().getCount() > 0 && getWindowToken() != null) {
            showDropDown();
        }
        return handled;
    }
}
