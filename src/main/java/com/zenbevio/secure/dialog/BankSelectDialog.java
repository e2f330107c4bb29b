/*
 * Builds and shows a bank-card picker dialog whose list can switch between a primary and a
 * secondary card list through a radio group. showSelectDialog creates the layout and a fresh
 * adapter, wires list clicks and radio changes to listener objects, picks which list and radio
 * option start active, then adds the content to a CommonDialog and shows it. The adapter is kept
 * in a static field so getAdapter can hand the most recently created one to other code.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.ui.IdRes;
import com.zenbevio.secure.ui.SelectBankLayout;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

import unnamed.BankItemClickListener;
import unnamed.CardTypeSwitchListener;

public class BankSelectDialog {
	/**
	 * Replaced on every showSelectDialog call and null until the first call.
	 */
	private static BankItemAdapter adapter;
	
	public static BankItemAdapter getAdapter() {
		return adapter;
	}

	public static void showSelectDialog(final Context context,
			List mPrimaryCards, List mSecondaryCards, BankItem bankItem,
			final OnBankSelectListener mBankItemClickListener) {
		SelectBankLayout contentView = new SelectBankLayout(context);
		final RadioGroup radioSwitchPayment = (RadioGroup) contentView
				.findViewById(IdRes.paymentSwitch);
		ListView listBanks = (ListView) contentView
				.findViewById(IdRes.bankList);
		final CommonDialog mCommonDialog = new CommonDialog(context);

		adapter = new BankItemAdapter(context);
		// The adapter gets the current selection before any items are set.
		adapter.setSelectedItem(bankItem);
		listBanks.setAdapter(adapter);
		listBanks.setOnItemClickListener(new BankItemClickListener(mBankItemClickListener, mCommonDialog));
		radioSwitchPayment
				.setOnCheckedChangeListener(new CardTypeSwitchListener(
						mPrimaryCards, mSecondaryCards));

		// An item of type "0" opens the secondary list. Otherwise the secondary list is used only
		// when the primary list is empty and the secondary list is not, and the primary list is
		// used in every other case, including a null bankItem. Example: bankItem null, primary
		// list empty, secondary list with two cards gives the secondary list with the switch
		// hidden.
		if (bankItem != null && bankItem.type.equals("0")) {
			adapter.setItems(mSecondaryCards);
			radioSwitchPayment.check(IdRes.secondaryCardOption);
			if (mPrimaryCards != null && mPrimaryCards.size() == 0) {
				// With no primary cards there is nothing to switch to, so the radio group is
				// removed from the layout.
				radioSwitchPayment.setVisibility(View.GONE);
			}
		} else {
			if (mPrimaryCards != null && mPrimaryCards.size() == 0
					&& mSecondaryCards != null && mSecondaryCards.size() > 0) {
				adapter.setItems(mSecondaryCards);
				radioSwitchPayment.setVisibility(View.GONE);
			} else {
				adapter.setItems(mPrimaryCards);
				radioSwitchPayment.check(IdRes.primaryCardOption);
			}
		}
		mCommonDialog.addContent(contentView);
		mCommonDialog.setTitleText(0);
		mCommonDialog.show();
	}
}
