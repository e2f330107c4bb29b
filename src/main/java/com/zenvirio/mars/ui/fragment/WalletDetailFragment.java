/*
 * Inflates fragment_wallet_detail into the container without attaching it, and adds no behaviour,
 * title or view setup of its own.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class WalletDetailFragment extends BaseFragment {

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallet_detail, container, false);
	}
}
