/*
 * Tells the user there is no network and offers a button that opens the system settings. The
 * settingsClicked flag ties that click to the next onResume. Only on returning from settings is
 * the network checked, and the screen closes itself if NetStatusUtils.b() returns true.
 */
package com.zenvirio.mars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.R;

import luki.x.util.NetStatusUtils;

public class NoNetworkActivity extends BaseActivity {

	private boolean settingsClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("网络未连接");
		setContentView(R.layout.activity_no_network);

		App.addActivity(this);

		((TextView) findViewById(R.id.set_work)).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Set before leaving, so the onResume that runs on return knows to check the
				// network.
				settingsClicked = true;
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

		if (settingsClicked) {
			// Cleared first so that a later resume without a new settings visit does not check
			// again; if still offline, the screen stays until the next tap.
			settingsClicked = false;
			if (NetStatusUtils.b()) {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.removeActivity(this);
	}
}
