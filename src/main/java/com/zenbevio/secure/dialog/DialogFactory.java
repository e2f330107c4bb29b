/*
 * Builds and immediately shows a generic CommonDialog with a message, an optional icon and up to
 * two buttons. The shorter overloads fill in the default button labels and a null icon, and all of
 * them end in the seven-argument version. That version wraps each supplied listener before binding
 * it to its button.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenbevio.secure.widget.IconButtonView;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.ui.StringRes;

import unnamed.ForwardingClickListener;
import unnamed.WrappedClickListener;

public class DialogFactory {
	public static  CommonDialog createDialog(
			Context context,
			String title,
			View.OnClickListener mPositiveListener,
			final View.OnClickListener mNegativeListener) {
		return createDialog(context, title, mPositiveListener, StringRes.positiveLabel,
				mNegativeListener, StringRes.negativeLabel);
	}
	
	public static  CommonDialog createDialog(
			Context context,
			String title,
			View.OnClickListener mPositiveListener,
			final View.OnClickListener mNegativeListener,
			Drawable Icon) {
		return createDialog(context, title, mPositiveListener, StringRes.positiveLabel,
				mNegativeListener, StringRes.negativeLabel,Icon);
	}

	public static CommonDialog createDialog(
			final Context context,
			String title,
			View.OnClickListener mPositiveListener,
			String positiveLabel,
			final View.OnClickListener mNegativeListener,
			String negativeLabel) {
		
		return createDialog(context, title, mPositiveListener, positiveLabel, mNegativeListener, negativeLabel,null);
		
	}

	/**
	 * A null listener leaves its button out. When both listeners are null the dialog has no
	 * buttons, only the title and the message. The dialog is already showing when it is returned.
	 */
	public static CommonDialog createDialog(
			final Context context,
			String title,
			View.OnClickListener mPositiveListener,
			String positiveLabel,
			final View.OnClickListener mNegativeListener,
			String negativeLabel,
			Drawable Icon) {
		
		CommonDialog mCommonDialog;
		
		mCommonDialog = new CommonDialog(context);
		if (mPositiveListener != null) {
			mCommonDialog.bindButton(new ForwardingClickListener(
					mPositiveListener), positiveLabel, new IconButtonView(
					context));
		}
		if (mNegativeListener != null) {
			mCommonDialog.bindButton(new WrappedClickListener(
					mNegativeListener), negativeLabel, new NegativeButtonStyle(
					context));
		}
		// layoutButtons runs only after at least one bindButton call.
		if (mNegativeListener != null || mPositiveListener!=null) {
			mCommonDialog.layoutButtons();
		}

		// The title parameter becomes the body item next to the optional icon, while the title bar
		// always shows the default title string.
		mCommonDialog.addItem(title,Icon);
		mCommonDialog.setTitleText(StringRes.defaultTitle);
		mCommonDialog.show();
		
		return mCommonDialog;
	}
}
