/*
 * Shows a static page inflated from fragment_logins without a parent view, holding no data,
 * listeners or state of its own.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class LoginsFragment extends BaseFragment{

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_logins, null);
        return contentView;
    }

}
