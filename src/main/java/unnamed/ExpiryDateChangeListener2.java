package unnamed;

import java.util.Locale;

public class ExpiryDateChangeListener2 implements com.zenbevio.secure.c.y {
    final com.zenbevio.secure.c.l host;

    public ExpiryDateChangeListener2(com.zenbevio.secure.c.l host) {
        this.host = host;
    }

    @Override
    public void a(int year, int month) {
        String mon;
        // Pads the month to two digits, so month 3 gives "03" and the number 201903 compares
        // correctly.
        if (month < 10) {
            mon = "0" + month;
        } else {
            mon = "" + month;
        }
        String y = "" + year;
        String currentMonth;
        // Calendar fields 2 and 1 are MONTH, counted from zero, and YEAR.
        if (com.zenbevio.secure.c.l.h(this.host).get(2) + 1 < 10) {
            currentMonth = "0" + (com.zenbevio.secure.c.l.h(this.host).get(2) + 1);
        } else {
            currentMonth = "" + (com.zenbevio.secure.c.l.h(this.host).get(2) + 1);
        }
        // For a host calendar in July 2024 this builds "202407".
        String repayMonth = com.zenbevio.secure.c.l.h(this.host).get(1) + currentMonth;
        // a date before the current month is replaced by the current month
        if (Integer.parseInt(y + mon) < Integer.parseInt(repayMonth)) {
            com.zenbevio.secure.c.l.g(this.host).setText(String.format(Locale.getDefault(),
                    com.zenbevio.secure.d.am.G, currentMonth, com.zenbevio.secure.c.l.h(this.host).get(1)));
        } else {
            com.zenbevio.secure.c.l.g(this.host).setText(String.format(Locale.getDefault(),
                    com.zenbevio.secure.d.am.G, mon, y));
        }
    }
}
