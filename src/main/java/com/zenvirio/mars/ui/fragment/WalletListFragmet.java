/*
 * Holds the page titled 收支明细; it inflates fragment_list and leaves initView empty, so nothing is
 * bound or loaded in code.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

/**
 * 收支明细
 */
public class WalletListFragmet extends BaseFragment {
	@Override
	protected String getTitle() {
		return "收支明细";
	}

	@Override
	protected void initView(View rootView) {

	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, true);
	}
}
