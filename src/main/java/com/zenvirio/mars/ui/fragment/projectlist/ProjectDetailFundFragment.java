/*
 * Inflates the fund detail layout without attaching it to the container; initView is empty, so the
 * screen shows only what the layout itself defines.
 */
package com.zenvirio.mars.ui.fragment.projectlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class ProjectDetailFundFragment extends BaseFragment {

  @Override protected void initView(View fragmentView) {

  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_project_detail_fund, container, false);
  }
}
