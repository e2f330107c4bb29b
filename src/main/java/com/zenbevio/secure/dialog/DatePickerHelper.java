/*
 * Opens a month and year picker in a CommonDialog and returns it already showing. The current
 * month and year are kept both as text and as Integer tags on their TextViews. Each step method
 * reads the tag, wraps it and writes both text and tag back through setMonth or setYear. All four
 * arrow views share one DatePickerClickListener built with the two text views. The confirm
 * listener receives the caller's DateSelectListener together with those views and the dialog.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.widget.DatePickerView;
import com.zenbevio.secure.widget.IconButtonView;
import com.zenbevio.secure.widget.IdRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.StringRes;

import java.util.Locale;

import unnamed.ConfirmSelectionClickListener;
import unnamed.DatePickerClickListener;
import unnamed.DismissClickListener2;

/**
 * 日期选择帮助类
 *
 */
public class DatePickerHelper {

	public static Dialog showDatePicker(Context context, int year, int month, DateSelectListener listener) {
		CommonDialog dialog = new CommonDialog(context);

		DatePickerView content = new DatePickerView(context);
		TextView monthView = (TextView) content.findViewById(IdRes.monthText);
		TextView yearView = (TextView) content.findViewById(IdRes.yearText);
		// Setting the initial values also stores the tags that every later step reads, so these
		// calls must come before any arrow click.
		setYear(context, yearView, year);
		setMonth(context, monthView, month);
		DatePickerClickListener dateClickListener = new DatePickerClickListener(
				context, monthView, yearView);
		View prevMonthView = content.findViewById(IdRes.prevMonth);
		prevMonthView.setOnClickListener(dateClickListener);
		View nextMonthView = content.findViewById(IdRes.nextMonth);
		nextMonthView.setOnClickListener(dateClickListener);
		View prevYearView = content.findViewById(IdRes.prevYear);
		prevYearView.setOnClickListener(dateClickListener);
		View nextYearView = content.findViewById(IdRes.nextYear);
		nextYearView.setOnClickListener(dateClickListener);

		DismissClickListener2 l = new DismissClickListener2(dialog);
		IconButtonView iconButton = new IconButtonView(context);
		// Cancel is bound first and confirm second, so cancel sits on the left of the bar.
		// IconButtonView and NegativeButtonStyle must both be Buttons, because bindButton casts
		// them.
		dialog.bindButton(l, StringRes.cancel, iconButton);
		NegativeButtonStyle negativeButton = new NegativeButtonStyle(context);

		ConfirmSelectionClickListener selectionListener = new ConfirmSelectionClickListener(
				listener, yearView, monthView, dialog);
		dialog.bindButton(selectionListener, StringRes.confirm, negativeButton);
		dialog.layoutButtons();
		dialog.setTitleText(StringRes.datePickerTitle);
		
		dialog.addContent(content);
		dialog.show();
		// Returned so callers can check isShowing and avoid opening a second picker.
		return dialog;
	}

	public static void nextMonth(Context context, TextView monthView) {
		incrementMonth(context, monthView);
	}

	private static void setMonth(Context context, TextView monthView, int month) {
		monthView.setText(String.format(Locale.getDefault(), StringRes.monthFormat,
				month));
		// The tag holds the plain number that the step methods read back; the text holds the
		// formatted form.
		monthView.setTag(Integer.valueOf(month));
	}

	public static void prevMonth(Context context, TextView monthView) {
		decrementMonth(context, monthView);
	}

	private static void setYear(Context context, TextView yearView, int year) {
		yearView.setText(year + "");
		yearView.setTag(Integer.valueOf(year));
	}

	public static void nextYear(Context context, TextView yearView) {
		incrementYear(context, yearView);
	}

	public static void prevYear(Context context, TextView yearView) {
		decrementYear(context, yearView);
	}

	private static void incrementMonth(Context context, TextView view) {
		Integer month = (Integer) view.getTag();
		// 12 wraps to 1, and any other month adds one; for example, tag 12 becomes 1 and tag 5
		// becomes 6.
		setMonth(context, view, month == 12 ? Integer.valueOf(1)
				: Integer.valueOf(month + 1));
	}

	private static void decrementMonth(Context context, TextView view) {
		Integer month = (Integer) view.getTag();
		// 1 wraps back to 12; otherwise the month drops by one.
		setMonth(context, view, month == 1 ? Integer.valueOf(12) : Integer
				.valueOf(month - 1));
	}

	private static void incrementYear(Context context, TextView view) {
		Integer year = (Integer) view.getTag();
		// Years cycle over 2013 to 2099, so 2099 steps to 2013. A starting year outside that range
		// just counts up by one and never hits the wrap.
		setYear(context, view, year == 2099 ? Integer.valueOf(2013) : Integer
				.valueOf(year + 1));
	}

	private static void decrementYear(Context context, TextView view) {
		Integer year = (Integer) view.getTag();
		// 2013 steps back to 2099; otherwise the year drops by one.
		setYear(context, view, year == 2013 ? Integer.valueOf(2099) : Integer
				.valueOf(year - 1));
	}
}
