/*
 * Builds a four-tab FragmentTabHost in R.layout.main; tab i takes its fragment class, icon and
 * title from index i of three arrays. onCreate builds the tabs, runs any ActionTools from the
 * "_DATA" extra and registers on the event bus. selectedTab comes from the saved bundle, or is -1
 * on a fresh start, and onResume selects it again whenever it is 0 or more. The activity reports
 * resume and pause to JPush and removes itself from App's activity list on destroy.
 */
package com.zenvirio.mars.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.ui.fragment.account.FindFragment;
import com.zenvirio.mars.ui.fragment.account.ResourceFragment;
import com.zenvirio.mars.ui.fragment.main.MyRecommendFragment;
import com.zenvirio.mars.ui.fragment.projectlist.ProjectListFragment;

import org.simple.eventbus.EventBus;

public class Mian extends FragmentActivity {
	
	private FragmentTabHost tabHost;

	/**
	 * Parallel arrays: initTabs loops over fragmentClasses.length and indexes tabIcons and
	 * tabTitles the same way, so all three must have the same length.
	 */
	@SuppressWarnings("rawtypes")
	private Class fragmentClasses[] = new Class[] {
			MyRecommendFragment.class,
			ProjectListFragment.class,
			FindFragment.class,
			ResourceFragment.class };

	private int tabIcons[] = new int[] {
			R.drawable.tab_recommend,
			R.drawable.tab_project,
			R.drawable.tab_find,
			R.drawable.tab_mine
	};
	
	private String tabTitles[] = new String[]{"首页", "理财", "发现", "我的"};
	
	/**
	 * Tab host index to restore, 0-based; -1 means leave the default tab in place.
	 */
	private int selectedTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);

		initTabs();
		String url = getIntent().getDataString();
		
		App.addActivity(this);
		handleIntent(getIntent());

		EventBus.getDefault().register(this);
		
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// getInt gives 0 if the key is missing. A fresh start uses -1, so onResume does not force
		// a tab.
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selected_tab");
		} else {
			selectedTab = -1;
		}
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * getSerializableExtra returns null when the extra is absent, so a plain launch runs no
	 * action.
	 */
	private void handleIntent(Intent intent) {
		ActionTools actionTools = (ActionTools) intent.getSerializableExtra("_DATA");
		if (actionTools != null) {
			actionTools.doAction();
		}
	}
	
	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
		for (int i = 0; i < fragmentClasses.length; i++) {
			View tabView = createTabView(i);
			// The tag is the tab index as a string, "0" through "3".
			TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i).setIndicator(tabView);
			String model = Build.MODEL;
			if (Build.VERSION.SDK_INT >= 14) {
	            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			}
			tabHost.addTab(tabSpec, fragmentClasses[i], null);
		}
	}
	
	private View createTabView(int index) {
		View view = getLayoutInflater().inflate(R.layout.item_tabhost, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab);
		imageView.setImageResource(tabIcons[index]);
		textView.setText(tabTitles[index]);
		return view;
	}
	
	/**
	 * tab is a 0-based index; TabHost.setCurrentTab ignores values outside 0 to count minus 1.
	 */
	public void selectTab(int tab) {
		tabHost.setCurrentTab(tab);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_tab", selectedTab);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// selectedTab is set only in onCreate, so every resume selects the same restored tab
		// again.
		if (selectedTab >= 0) {
			selectTab(selectedTab);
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
