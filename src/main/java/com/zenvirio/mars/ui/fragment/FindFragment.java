/*
 * Hosts a two-page ViewPager of list fragments: latest messages first, then system messages. Each
 * page is a StoneListFragment told which adapter class to use through its "LIST_ADAPTER" argument.
 * The pager is found in initViews but gets its TabAdapter only in loadData. The action bar is
 * titled directly in setupActionBar. setupTitleBar configures in-layout status and action bars
 * with a feedback button.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.adapter.TabAdapter;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.base.StoneListFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LatestMessageAdapter;
import unnamed.SystemMessageAdapter;
import unnamed.Navigator;

public class FindFragment extends BaseFragment {
	private ViewPager pager;
	private TabAdapter tabAdapter;

	@Override
	protected void setupActionBar(BaseActivity activity) {
		super.setupActionBar(activity);
		// getTitle returns null, so the title is set directly here.
		activity.setTitle("最新动态");
		activity.setLeftVisible(true);
		activity.setRightVisible(false);
	}
	
	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find, container, false);
	}
	
	@Override
	protected void initViews(View contentView) {
		// The pager has no adapter until loadData runs.
		pager = (ViewPager) contentView.findViewById(R.id.red_viewPager);
	}

	@Override
	protected void loadData() {
		// List order is tab order: index 0 holds latest messages, index 1 system messages.
		List<Fragment> fragments = new ArrayList<Fragment>();
		StoneListFragment<LatestMessageAdapter> activities = new StoneListFragment<LatestMessageAdapter>();
		Bundle args = new Bundle();
		// The adapter class itself goes in as a Serializable, and each page gets its own Bundle.
		args.putSerializable("LIST_ADAPTER", LatestMessageAdapter.class);
		activities.setArguments(args);
		fragments.add(activities);
		StoneListFragment<SystemMessageAdapter> messages = new StoneListFragment<SystemMessageAdapter>();
		Bundle args2 = new Bundle();
		args2.putSerializable("LIST_ADAPTER", SystemMessageAdapter.class);
		messages.setArguments(args2);
		fragments.add(messages);
		// The child fragment manager ties the pages to this fragment's lifecycle.
		tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
		pager.setAdapter(tabAdapter);
	}
	
	private void setupTitleBar() {
		View statusBar = findView(R.id.actionbar_virtual_statusbar);
		View actionBar = findView(R.id.actionbar_virtual_actionbar);

		TextView title = (TextView) actionBar.findViewById(R.id.bar_title);
		View actionContainer = actionBar.findViewById(R.id.bar_right_layout);
		ImageView feedbackButton = (ImageView) actionBar.findViewById(R.id.bar_right_img);
		View leftContainer = actionBar.findViewById(R.id.bar_left);

		title.setText("发现");
		actionContainer.setVisibility(View.VISIBLE);
		leftContainer.setVisibility(View.GONE);

		feedbackButton.setImageResource(R.drawable.icon_feedback);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				StatisticBean.onEvent("33", "1");
				// context must be a MainActivity, or this cast throws.
				Navigator.openFeedback((MainActivity) FindFragment.this.context);
			}
		});

		BaseActivity activity = (BaseActivity) getActivity();
		// On API 19 and above, the status bar takes the activity's offsetX as its height; below 19
		// it collapses to 0. The action bar always takes offsetY.
		if (Build.VERSION.SDK_INT >= 19) {
			statusBar.getLayoutParams().height = activity.offsetX;
			actionBar.getLayoutParams().height = activity.offsetY;
		} else {
			statusBar.getLayoutParams().height = 0;
			actionBar.getLayoutParams().height = activity.offsetY;
		}
		
	}

}
