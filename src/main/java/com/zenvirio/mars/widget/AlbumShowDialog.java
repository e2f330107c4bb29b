/*
 * Shows a list of image URLs in a full-screen, frameless dialog. onCreate reads the list from the
 * fragment arguments under "_DATA". onCreateView builds a FrameLayout that holds a HackyViewPager,
 * fed by AlbumShowFragment.SamplePagerAdapter, with a square close button on top. The arguments
 * must be set before the dialog is created, because onCreate reads them without a check.
 */
package com.zenvirio.mars.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.fragment.AlbumShowFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

import unnamed.CommonConstants;

/**
 * 放大图片
 * 
 */
public class AlbumShowDialog extends DialogFragment implements CommonConstants {
	private ViewPager pager;
	private List<String> imageUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// This is an unchecked cast. getArguments() must be non-null and hold a serializable List
		// of strings, which replaces the empty default list.
		imageUrls = (List<String>) getArguments().getSerializable("_DATA");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout contentView = new FrameLayout(getActivity());
		pager = new HackyViewPager(getActivity());
		pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// The adapter gets this dialog and the list read in onCreate, which the fragment lifecycle
		// runs before onCreateView.
		pager.setAdapter(new AlbumShowFragment.SamplePagerAdapter(this, imageUrls));
		contentView.addView(pager);

		ImageView iv = new ImageView(getActivity());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
		iv.setImageResource(R.drawable.dialog_close);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setBackgroundResource(R.drawable.btn_click_trans);
		// The close button is added with visibility GONE. Its click handler dismisses the dialog
		// only once the button has been made visible.
		iv.setVisibility(View.GONE);
		// The cast requires the host activity to be a BaseActivity. Its offsetY gives both the
		// width and the height of the square button.
		BaseActivity tempActivity = (BaseActivity) getActivity();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tempActivity.offsetY, tempActivity.offsetY);
		// Only the horizontal gravity is set, so FrameLayout keeps the button at its default top
		// edge, in the top-right corner.
		params.gravity = Gravity.RIGHT;
		contentView.addView(iv, params);

		return contentView;
	}

}
