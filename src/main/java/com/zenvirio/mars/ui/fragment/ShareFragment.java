/*
 * Shows a page with a single share button. Each tap creates and shows a new ShareDialog with type
 * 4 and an empty third argument. The title is fixed, and share_button is looked up only after the
 * base initView has run.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.ShareDialog;

/**
 * 分享APP
 */
public class ShareFragment extends BaseFragment {

	private View shareButton;

	@Override
	protected String getTitle() {
		return "分享APP";
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share, container, false);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		shareButton = findViewById(R.id.share_button);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ShareDialog shareDialog = new ShareDialog(context, 4, "");
				shareDialog.show();
			}
		});
	}
}
