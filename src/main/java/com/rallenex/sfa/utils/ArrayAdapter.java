/*
 * Filtering never changes allItems: performFiltering builds a new match list from it,
 * publishResults swaps that list into shownItems, and getCount, getItem and getPosition all read
 * shownItems, so positions handed out by the adapter always refer to the currently filtered list.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter whose filter keeps every item whose text contains the typed text anywhere,
 * ignoring case, so a retailer can be found by any part of its code or name. The platform
 * adapter only matches the start of a word. Without filtering it behaves like the platform one.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

    private final List<T> allItems;
    private List<T> shownItems;
    private Filter containsFilter;

    public ArrayAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
        this(context, resource, Arrays.asList(objects));
    }

    public ArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
        this.allItems = objects;
        // Both fields start as the same list, so before any filtering every item is shown.
        this.shownItems = objects;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public int getPosition(T item) {
        // Returns -1 for an item that the current filter hides, even though it is still in
        // allItems.
        return shownItems.indexOf(item);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (containsFilter == null) {
            containsFilter = new ContainsFilter();
        }
        return containsFilter;
    }

    private class ContainsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matches;
            // A null or empty text gives back every item, as a new list copied from allItems.
            if (constraint == null || constraint.length() == 0) {
                matches = new ArrayList<>(allItems);
            } else {
                String typed = constraint.toString().toLowerCase(Locale.getDefault());
                matches = new ArrayList<>();
                // Iterates a copy, because performFiltering runs on a worker thread while the UI
                // thread may still use the list.
                for (T item : new ArrayList<>(allItems)) {
                    // Each item is matched through its toString, lowercased in the default locale:
                    // typing "AB" keeps "Kabir Stores" because "kabir stores" contains "ab".
                    if (String.valueOf(item).toLowerCase(Locale.getDefault()).contains(typed)) {
                        matches.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shownItems = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // With no match the list is marked invalid instead of changed, so the drop-down
                // closes.
                notifyDataSetInvalidated();
            }
        }
    }
}
