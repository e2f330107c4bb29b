/*
 * Builds a generic dialog with a title bar, a content frame and a row of buttons, all found in a
 * DialogRootView created in the constructor. Because the views exist before show(), callers can
 * configure the dialog in any order. The one exception is buttons: bindButton only collects them,
 * and layoutButtons places them in the bar. onCreate then installs the root view at full width and
 * wrapped height.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.DialogItemView;
import com.zenbevio.secure.widget.DialogRootView;
import com.zenbevio.secure.widget.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用对话框：标题、内容区和按钮栏
 * 
 * @Description: CommonDialog
 */
public class CommonDialog extends Dialog{
	private final Context context;
	private View rootView;
	private TextView titleView;
	private View titleContainer;
	private FrameLayout contentContainer;
	/**
	 * Untyped list of Buttons in binding order; layoutButtons places them left to right in this
	 * order.
	 */
	private final List buttons = new ArrayList();
	private LinearLayout buttonLayout;

	public CommonDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		CardNoFormatter.setupDialog(this);
		this.context = context;
		// Views are built inside the constructor, so every setter below can be called before
		// show().
		initViews();
	}

	private void addDivider(LinearLayout buttonLayout) {
		// The divider is 1 px wide, full height and weight 0, so it keeps its width while the
		// buttons share the rest.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 0;
		View divider = new View(context);
		divider.setBackgroundColor(0xffd7d7d7);
		buttonLayout.addView(divider, params);
	}
	private void addButtonToLayout( LinearLayout buttonLayout, Button button)
	  {
	    // A button without layout params gets width 0, full height (-1 is MATCH_PARENT) and weight
	    // 1, so n such buttons split the bar evenly. A button that already has params keeps them.
	    if (button.getLayoutParams() == null) {
	      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
	      params.weight = 1.0F;
	      buttonLayout.addView(button, params);
	    }
	    else {
	      buttonLayout.addView(button);
	    }
	  }

	private void initViews() {
		rootView = new DialogRootView(context);

		titleContainer = rootView.findViewById(IdRes.titleLayout);

		titleView = (TextView) rootView.findViewById(IdRes.titleText);
		buttonLayout = (LinearLayout) rootView.findViewById(IdRes.buttonLayout);
		contentContainer = (FrameLayout) rootView.findViewById(IdRes.contentLayout);
	}

	public Button bindButton(View.OnClickListener l, String text, View view) {
		// The view must be a Button or the cast throws. A null text keeps whatever text the view
		// already has. The button is only recorded here, not added to the bar.
		Button button = (Button)view;
		if (text != null){
			button.setText(text);
		}
		button.setOnClickListener(l);
		buttons.add(button);
		return button;
	}

	/**
	 * Call after the last bindButton; buttons bound later are never placed. Dividers go only
	 * between buttons, so three buttons give button, divider, button, divider, button. With no
	 * buttons the bar stays hidden.
	 */
	public CommonDialog layoutButtons() {
		if ((buttons == null) || (buttons.size() <= 0)){
			return this;
		}
		buttonLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < buttons.size(); i++) {
			Button button = (Button) buttons.get(i);
			addButtonToLayout(buttonLayout, button);
			if (i < buttons.size() - 1) {
				addDivider(buttonLayout);
			}
		}
		return this;
	}

	public CommonDialog setTitleText(int titleId) {
		// A resource id of 0 hides the whole title bar; ListPickerHelper uses this to show an
		// untitled dialog.
		if (titleId != 0) {
			titleView.setText(titleId);
			titleContainer.setVisibility(View.VISIBLE);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		return this;
	}

	public CommonDialog setIcon(int resId, View.OnClickListener l) {
		ImageView iconView = (ImageView) rootView.findViewById(IdRes.titleIcon);
		// Nothing happens if the root view has no title icon view.
		if (iconView != null) {
			iconView.setImageResource(resId);
			iconView.setOnClickListener(l);
			iconView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public CommonDialog setTitleIcon(Drawable drawble) {
		// A null drawable clears the title text's left drawable.
		if (drawble == null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(drawble, null,
					null, null);
		}
		return this;
	}

	public CommonDialog setIcon(Drawable drawee, View.OnClickListener l) {
		ImageView iconView = (ImageView) rootView.findViewById(IdRes.titleIcon);
		if (iconView != null) {
			iconView.setImageDrawable(drawee);
			iconView.setOnClickListener(l);
			iconView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public CommonDialog setTitleText(String titleText) {
		// Text that CardNoFormatter.isEmpty rejects hides the title bar instead of showing it.
		if (!CardNoFormatter.isEmpty(titleText)) {
			titleView.setText(titleText);
			titleContainer.setVisibility(View.VISIBLE);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		return this;
	}

	public void addContent(View content) {
		contentContainer.addView(content);
	}
	
	public void addItem(CharSequence itemValue, Drawable img) {
		View item = new DialogItemView(context);
		TextView itemTxt = (TextView) item.findViewById(IdRes.itemText);
		itemTxt.setText(itemValue);
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			// 图片显示在文本上方
			itemTxt.setCompoundDrawablesWithIntrinsicBounds(null, img, null,
					null);
		}
		contentContainer.addView(item);
	}

	public CommonDialog setTitleIcon(int resId) {
		// An id of 0 clears the icon; any other id is loaded from this dialog's context resources.
		if (resId == 0) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		} else {
			Drawable drawable = context.getResources().getDrawable(resId);
			titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		}
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view built in the constructor is attached here, at full width and wrapped
		// height.
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
