/*
 * Shows the invite screen; tapping its submit button opens a share dialog built with fixed
 * arguments.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.ShareDialog;

public class InviteFragment extends BaseFragment {
  @Override protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_invite, container, false);
  }

  @Override protected void initViews(View view) {
    TextView submit = findView(R.id.invite_submit);
    submit.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A new ShareDialog is built from the fragment's context on every tap, after VdsAgent has
        // been told of the click, so each tap shows its own dialog instance.
        ShareDialog shareDialog = new ShareDialog(context, 5, "");
        shareDialog.show();
      }
    });
  }
}
