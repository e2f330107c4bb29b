/*
 * Writes a picked expiry month and year into the owner's expiry view. Any choice earlier than the
 * current month is replaced by the current month.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.dialog.DateSelectListener;
import com.zenbevio.secure.widget.StringRes;

import java.util.Locale;

public class ExpiryDateChangeListener implements DateSelectListener {

    final NewCardProxy proxy;

    public ExpiryDateChangeListener(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void onDateSelected(int year, int month) {
        String monthText;
        if(month < 10) {
            monthText = "0" + month;
        } else {
            monthText = "" + month;
        }

        String yearText = "" + year;
        String currentMonth;
        // Calendar field 2 is MONTH, which counts from 0, so 1 is added. Field 1 below is YEAR.
        if(NewCardProxy.getCalendar(proxy).get(2) + 1 < 10) {
            currentMonth = "0" + (NewCardProxy.getCalendar(proxy).get(2) + 1);
        } else {
            currentMonth = "" + (NewCardProxy.getCalendar(proxy).get(2) + 1);
        }

        // Both dates become yyyyMM integers so a single comparison orders them. For example, month
        // 3 of year Y becomes Y*100+3, and padding the month to two digits keeps that ordering
        // correct.
        String current = NewCardProxy.getCalendar(proxy).get(1) + currentMonth;
        // A date before the current month is shown as the current month
        if(Integer.parseInt(yearText + monthText) < Integer.parseInt(current)) {
            NewCardProxy.getExpiryView(proxy).setText(String.format(Locale.getDefault(), StringRes.expiryFormat, new Object[]{currentMonth, Integer.valueOf(NewCardProxy.getCalendar(proxy).get(1))}));
        } else {
            NewCardProxy.getExpiryView(proxy).setText(String.format(Locale.getDefault(), StringRes.expiryFormat, new Object[]{monthText, yearText}));
        }

    }
}
