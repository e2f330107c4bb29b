/*
 * Shows the version history page and fills its version label with "最新版本：V " followed by
 * AppConfig2.appVersion, so a version of 2.3.1 reads "最新版本：V 2.3.1"; the rest comes from the
 * layout.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.AppConfig2;

/**
 * 历史版本
 */
public class VersionHistoryFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "历史版本";
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_version_history, container, false);
	}

	@Override
	protected void initView(View rootView) {
		TextView appVerTxs = findViewById(R.id.version_history_app_version);// App 版本号
		appVerTxs.setText("最新版本：V "+ AppConfig2.appVersion);
	}
}
