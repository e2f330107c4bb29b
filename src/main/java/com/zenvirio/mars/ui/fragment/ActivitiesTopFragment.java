/*
 * Shows the header of one message: the title from the arguments appears at once, then a detail
 * request fills in the title, like count, date and comment count. readArguments stores the message
 * id and creates the loader. loadData uses both and passes the result to showMessage. Tapping the
 * comment count opens the comment list with this fragment's arguments.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.net.task.Task;

import unnamed.CommentListAdapter;
import unnamed.Navigator;
import unnamed.NetworkTask;

public class ActivitiesTopFragment extends BaseFragment {
	private TextView titleText;
	private TextView praiseText;
	private TextView commentText;
	private TextView dateText;

	/**
	 * Read from the "_ID" argument and sent with the detail request in loadData.
	 */
	private long messageId;

	private NetworkTask<MessageResultBean.MessageBean> messageLoader;
	private String pageTitle;

	@Override
	protected void readArguments(Bundle args) {
		super.readArguments(args);
		// One loader per fragment, built with the fragment's context and used by loadData.
		messageLoader = new NetworkTask<MessageResultBean.MessageBean>(context);
		messageId = args.getLong("_ID");
		pageTitle=args.getString("_TITLE");
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_web_top, container, false);
	}

	@Override
	protected void initViews(View contentView) {
		titleText = findView(R.id.web_title_title);
		praiseText = findView(R.id.web_title_zan);
		dateText = findView(R.id.web_title_date);
		commentText = findView(R.id.web_title_comment);
		// The comment count opens the comments, with their bar (comment, like, share) below.
		commentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole argument bundle is passed on unchanged, so the list receives the same
				// "_ID" and "_TITLE" entries this header was given.
				Navigator.openMessageList(context, "评论列表", CommentListAdapter.class, getArguments());
			}
		});
		// Shows the argument title right away so the header is not blank before the reply arrives;
		// showMessage overwrites it with the server title.
		titleText.setText(pageTitle);
	}

	@Override
	protected void loadData() {
		Task.msgDetail(messageLoader, messageId, new NetworkTask.ResponseHandler<MessageResultBean.MessageBean>() {
			@Override
			public void onSuccess(MessageResultBean.MessageBean second) {
				showMessage(second);
			}
		});
	}

	protected void showMessage(MessageResultBean.MessageBean second) {
		// A null reply leaves every field as it was, including the argument title.
		if (second != null) {
			titleText.setText(second.title);
			// Prefixing "" turns the count into a String, so an int such as 12 is shown as "12"
			// and is not read as a string resource id by setText(int).
			praiseText.setText(""+second.praiseCount);
			dateText.setText(second.formatTime());
			commentText.setText(""+second.catInvCount);
		}
	}
}
