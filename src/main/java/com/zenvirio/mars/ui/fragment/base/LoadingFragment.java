package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class LoadingFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment machinery adds the view itself.
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}
