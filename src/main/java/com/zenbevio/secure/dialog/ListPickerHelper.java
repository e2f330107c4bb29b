/*
 * Shows a list of string rows in an untitled CommonDialog. BankListItemClickListener, given this
 * helper, the caller's listener and the dialog, handles the chosen row.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenbevio.secure.adapter.OptionAdapter;
import com.zenbevio.secure.widget.IdRes;
import com.zenbevio.secure.widget.ListContentView;

import unnamed.BankListItemClickListener;

/**
 * 列表选择帮助类
 * 
 */
public class ListPickerHelper {
	String[][] defaultItems = new String[0][];
	String[][] items;
	/**
	 * Static, so each show() replaces the adapter that getAdapter() returns for every instance.
	 */
	private static OptionAdapter adapter;

	public static OptionAdapter getAdapter() {
		return adapter;
	}

	public void show(Context context, final ItemSelectListener listener) {
		final ListContentView content = new ListContentView(context);
		final ListView listView = (ListView) content.findViewById(IdRes.optionList);
		final CommonDialog dialog = new CommonDialog(context);
		adapter = new OptionAdapter(context);
		// setItems must be called before show(); the adapter gets whatever array was set last.
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BankListItemClickListener(this, listener, dialog));
		dialog.addContent(content);
		dialog.setTitleText(0);
		dialog.show();
	}
	
	public void setItems(String[][] items) {
		this.items = items;
	}
}
