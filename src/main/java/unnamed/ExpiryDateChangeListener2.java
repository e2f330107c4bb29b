/*
 * Writes a chosen expiry date into the host's expiry view, using the host calendar's current month
 * in place of any date earlier than that month.
 */
package unnamed;

import java.util.Locale;

public class ExpiryDateChangeListener2 implements com.zenbevio.secure.dialog.DateSelectListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public ExpiryDateChangeListener2(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    public void onDateSelected(int year, int month) {
        String mon;
        // Months are padded to two digits so that the year-month strings compare correctly as
        // numbers; month 3 becomes "03".
        if (month < 10) {
            mon = "0" + month;
        } else {
            mon = "" + month;
        }
        String y = "" + year;
        String currentMonth;
        // Calendar field 2 is MONTH, which counts from zero, hence the plus one; field 1 is YEAR.
        if (com.zenbevio.secure.dialog.BankCardDialog.getCalendar(this.host).get(2) + 1 < 10) {
            currentMonth = "0" + (com.zenbevio.secure.dialog.BankCardDialog.getCalendar(this.host).get(2) + 1);
        } else {
            currentMonth = "" + (com.zenbevio.secure.dialog.BankCardDialog.getCalendar(this.host).get(2) + 1);
        }
        // Both keys are year digits followed by a two-digit month, so in the same year month 04 is
        // greater than 03, and any earlier year is smaller.
        String repayMonth = com.zenbevio.secure.dialog.BankCardDialog.getCalendar(this.host).get(1) + currentMonth;
        // a date before the current month is replaced by the current month
        if (Integer.parseInt(y + mon) < Integer.parseInt(repayMonth)) {
            // Both branches fill the same format with month first and year second.
            com.zenbevio.secure.dialog.BankCardDialog.getExpiryView(this.host).setText(String.format(Locale.getDefault(),
                    com.zenbevio.secure.widget.StringRes.expiryFormat, currentMonth, com.zenbevio.secure.dialog.BankCardDialog.getCalendar(this.host).get(1)));
        } else {
            com.zenbevio.secure.dialog.BankCardDialog.getExpiryView(this.host).setText(String.format(Locale.getDefault(),
                    com.zenbevio.secure.widget.StringRes.expiryFormat, mon, y));
        }
    }
}
