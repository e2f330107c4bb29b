package unnamed;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.dialog.y;
import com.zenbevio.secure.d.am;

import java.util.Locale;

/**
 * Shows the picked expiry month and year, never earlier than the current month.
 */
public class ExpiryDateChangeListener implements y {

    final w proxy;

    public ExpiryDateChangeListener(w owner)
    {
        proxy = owner;
    }

    @Override
    public void a(int year, int month) {
        String monthText;
        if(month < 10) {
            monthText = "0" + month;
        } else {
            monthText = "" + month;
        }

        String yearText = "" + year;
        String currentMonth;
        // Calendar month (field 2) is zero-based, hence the + 1; field 1 is the year.
        if(w.A(proxy).get(2) + 1 < 10) {
            currentMonth = "0" + (w.A(proxy).get(2) + 1);
        } else {
            currentMonth = "" + (w.A(proxy).get(2) + 1);
        }

        String current = w.A(proxy).get(1) + currentMonth;
        // A date before the current month is shown as the current month
        if(Integer.parseInt(yearText + monthText) < Integer.parseInt(current)) {
            w.h(proxy).setText(String.format(Locale.getDefault(), am.G, new Object[]{currentMonth, Integer.valueOf(w.A(proxy).get(1))}));
        } else {
            w.h(proxy).setText(String.format(Locale.getDefault(), am.G, new Object[]{monthText, yearText}));
        }

    }
}
