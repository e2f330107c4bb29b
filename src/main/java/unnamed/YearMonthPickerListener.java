/*
 * Card-sign page version of the expiry picker handler: it writes the chosen month and year to the
 * expiry view, or the current month and year when the choice is earlier.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.dialog.DateSelectListener;
import com.zenbevio.secure.widget.StringRes;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月选择监听器
 */
public class YearMonthPickerListener implements DateSelectListener {

    final CardSignProxy activity;

    public YearMonthPickerListener(CardSignProxy activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {

        String monthStr = month < 10 ? "0" + month : month + "";
        String yearStr = year + "";

        // Calendar.MONTH counts from 0, hence the +1. Both months are padded to two digits so the
        // joined yyyyMM strings compare as integers; for example, choosing month 4 when the
        // current month is 11 of the same year compares values ending in 04 and 11, so the current
        // month is shown.
        String curMonthStr = CardSignProxy.getCalendar(activity).get(Calendar.MONTH) + 1 < 10 ? "0"
                + (CardSignProxy.getCalendar(activity).get(Calendar.MONTH) + 1) : ""
                + (CardSignProxy.getCalendar(activity).get(Calendar.MONTH) + 1);
        String curyearmonth = CardSignProxy.getCalendar(activity).get(Calendar.YEAR) + curMonthStr;
        if (Integer.parseInt(yearStr + monthStr) < Integer.parseInt(curyearmonth)) {// 选择时间小于当前时间判定
            CardSignProxy.getExpiryView(activity).setText(
                    String.format(Locale.getDefault(), StringRes.expiryFormat, curMonthStr,
                            CardSignProxy.getCalendar(activity).get(Calendar.YEAR)));

        } else {// 选择时间不小于当前时间则直接赋值
            CardSignProxy.getExpiryView(activity).setText(
                    String.format(Locale.getDefault(), StringRes.expiryFormat, monthStr, yearStr));

        }
    }

}
