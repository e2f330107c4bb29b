/*
 * Writes a picked card expiry into the pay page's expiry view. A month earlier than the current
 * one is replaced by today's month and year.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.dialog.DateSelectListener;
import com.zenbevio.secure.widget.StringRes;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月选择监听
 */
public class BankYearMonthListener implements DateSelectListener {

    final PayProxy activity;

    public BankYearMonthListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        String monthStr = month < 10 ? "0" + month : month + "";
        String yearStr = year + "";

        // Calendar.MONTH counts from 0, hence the +1. Padding both months to two digits makes each
        // yyyyMM string comparable as an integer; yearStr itself is not padded.
        String curMonthStr = PayProxy.getCalendar(this.activity).get(Calendar.MONTH) + 1 < 10 ? "0"
                + (PayProxy.getCalendar(this.activity).get(Calendar.MONTH) + 1) : "" + (PayProxy.getCalendar(this.activity).get(Calendar.MONTH) + 1);
        String curyearmonth = PayProxy.getCalendar(this.activity).get(Calendar.YEAR) + curMonthStr;

        // Example: choosing month 5 of the current year while the current month is 7 compares
        // values ending in 05 and 07, so the view shows 07 and the current year instead.
        if (Integer.parseInt(yearStr + monthStr) < Integer.parseInt(curyearmonth)) {// 选择时间小于当前时间判定
            PayProxy.getExpiryView(this.activity).setText(
                    String.format(Locale.getDefault(), StringRes.expiryFormat, curMonthStr,
                            PayProxy.getCalendar(this.activity).get(Calendar.YEAR)));

        } else {// 选择时间不小于当前时间则直接赋值
            PayProxy.getExpiryView(this.activity).setText(
                    String.format(Locale.getDefault(), StringRes.expiryFormat, monthStr, yearStr));

        }
    }

}
