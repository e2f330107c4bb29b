/*
 * Shows the trade info's card list in a full-screen translucent dialog that dims what lies behind
 * it. The adapter and the item click listener receive the dialog itself. Through the static
 * accessors they read its items, payment info, context, adapter and CardSelectListener. A click on
 * the root view goes to DialogCancelClickListener.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.widget.BaseDialogView;
import com.zenbevio.secure.widget.IdRes;

import java.util.List;

import unnamed.BankCardAdapter;
import unnamed.BankCardItemClickListener;
import unnamed.DialogCancelClickListener;

/**
 * 以列表形式展示
 * 
 * @Description: ListDialog
 */
public class ListDialog extends Dialog {

	private final Context context;
	private View rootView;
	private View headerView;
	private BankCardAdapter adapter;
	private ListView listView;
	private List items;
	private BankCardGroup paymentInfo;
	private CardSelectListener listener;

	public ListDialog(Context context, BankCardGroup paymentInfo,
			CardSelectListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// dimAmount runs from 0, no dimming, to 1, fully dark; 0.47 darkens the screen behind the
		// dialog by a little under half.
		getWindow().getAttributes().dimAmount = 0.47f;
		this.context = context;
		// Stores a reference to the trade info's card list, not a copy.
		this.items = paymentInfo.getTradeInfo().cards;
		this.paymentInfo = paymentInfo;
		this.listener = listener;
		initViews();
	}

	// 供外部监听器和适配器访问
	public static BankCardGroup getPaymentInfo(ListDialog dialog) {
		return dialog.paymentInfo;
	}

	public static List getItems(ListDialog dialog) {
		return dialog.items;
	}

	public static Context getDialogContext(ListDialog dialog) {
		return dialog.context;
	}

	public static BankCardAdapter getAdapter(ListDialog dialog) {
		return dialog.adapter;
	}

	public static CardSelectListener getListener(ListDialog dialog) {
		return dialog.listener;
	}

	private void initViews() {
		rootView = new BaseDialogView(context);
		headerView = rootView.findViewById(IdRes.listHeader);
		listView = (ListView) rootView.findViewById(IdRes.cardList);

		// Clicks on the root view itself are handed to DialogCancelClickListener with this dialog.
		rootView.setOnClickListener(new DialogCancelClickListener(this));

		// The adapter and the item listener get this dialog so they can use the static accessors
		// above.
		adapter = new BankCardAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BankCardItemClickListener(this));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dimensions are MATCH_PARENT, so the root view covers the whole window.
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setupWindow() {
	}

	
}
