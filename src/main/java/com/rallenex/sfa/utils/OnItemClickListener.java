package com.rallenex.sfa.utils;

/**
 * Generic interface to manage clicks on recycler view items
 */
public interface OnItemClickListener {

    /**
     * Receives the position of the clicked item.
     */
    void onItemClick(int position);
}
