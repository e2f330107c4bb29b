/*
 * Hosts one fragment, chosen by the class name in the intent's "extra_fragment_content" extra, on
 * a screen titled for customer service. onCreate sets the layout and passes the launch intent to
 * showFragment. onNewIntent passes each later intent to it as well, so every delivery adds another
 * fragment to the same container instead of replacing the one already there.
 */
package com.zenvirio.mars.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.R;

public class ConversationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routes the hardware volume keys to the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_rong);
		showFragment(getIntent());
		setTitle("客服");
	}

	protected void showFragment(Intent intent) {
		if (intent != null) {
			Fragment frag = null;
			// Without the extra, frag stays null and nothing is added; Fragment.instantiate throws
			// if the name does not resolve to a fragment class.
			if (intent.getExtras() != null && intent.getExtras().containsKey("extra_fragment_content")) {
				String fragName = intent.getExtras().getString("extra_fragment_content");
				frag = Fragment.instantiate(this, fragName);
			}
			if (frag != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction trans = fragmentManager.beginTransaction();
				trans.add(R.id.content_frame, frag);
				// Commits even after state has been saved, so an add made at that point can be
				// lost on restore instead of throwing.
				trans.commitAllowingStateLoss();
			}
		}
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		showFragment(intent);
	}

}
