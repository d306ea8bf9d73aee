package com.rallenex.sfa.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the dashboard fragments. The fragment is the click listener of its own image
 * buttons; subclasses call super.onClick first and then navigate by view id.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        LogMgr.i(getClass().getSimpleName() + "-->onClick-->" + view.getId());
    }
}
