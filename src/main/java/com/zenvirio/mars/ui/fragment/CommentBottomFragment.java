/*
 * Shows the first header view built by a CommentListAdapter, which gets this fragment's arguments
 * each time they are set.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;

import unnamed.CommentListAdapter;

public class CommentBottomFragment extends BaseFragment {
	private CommentListAdapter commentHelper = new CommentListAdapter();

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		commentHelper.onBundleReceived(args);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createHeaders must return at least one view; only the first becomes the content.
		return commentHelper.createHeaders(container).get(0);
	}
}
