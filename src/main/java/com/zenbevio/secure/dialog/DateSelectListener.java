/*
 * Callback that receives the year and month chosen in the picker.
 */
package com.zenbevio.secure.dialog;

/**
 * A month picked in DatePickerHelper; month counts from 1.
 */
public interface DateSelectListener {
    void onDateSelected(int year, int month);
}
