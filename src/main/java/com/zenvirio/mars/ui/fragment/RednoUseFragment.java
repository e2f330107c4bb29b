/*
 * Blank screen that only inflates an empty layout and supplies its title, overriding nothing else.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class RednoUseFragment extends BaseFragment {

  @Override protected String getTitle() {
    return "选择红包";
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View blankView = inflater.inflate(R.layout.fragment_blank, null);
    return blankView;
  }
}
