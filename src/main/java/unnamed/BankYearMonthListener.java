package unnamed;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.dialog.y;
import com.zenbevio.secure.d.am;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月选择监听
 */
public class BankYearMonthListener implements y {

    final bh activity;

    public BankYearMonthListener(bh activity) {
        this.activity = activity;
    }

    @Override
    public void a(int year, int month) {
        String monthStr = month < 10 ? "0" + month : month + "";
        String yearStr = year + "";

        // Calendar.MONTH starts at zero, so add one before padding to two digits.
        String curMonthStr = activity.o(this.activity).get(Calendar.MONTH) + 1 < 10 ? "0"
                + (activity.o(this.activity).get(Calendar.MONTH) + 1) : "" + (activity.o(this.activity).get(Calendar.MONTH) + 1);
        String curyearmonth = activity.o(this.activity).get(Calendar.YEAR) + curMonthStr;

        // Year and month are joined as yyyyMM before comparing, e.g. 202312 < 202401.
        if (Integer.parseInt(yearStr + monthStr) < Integer.parseInt(curyearmonth)) {// 选择时间小于当前时间判定
            activity.h(this.activity).setText(
                    String.format(Locale.getDefault(), am.G, curMonthStr,
                            activity.o(this.activity).get(Calendar.YEAR)));

        } else {// 选择时间不小于当前时间则直接赋值
            // Month comes first in the format, matching the branch above.
            this.activity.h(this.activity).setText(
                    String.format(Locale.getDefault(), am.G, monthStr, yearStr));

        }
    }

}
