package unnamed;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.dialog.y;
import com.zenbevio.secure.d.am;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月选择监听器
 */
public class YearMonthPickerListener implements y {

    final ax activity;

    public YearMonthPickerListener(ax activity) {
        this.activity = activity;
    }

    @Override
    public void a(int year, int month) {

        // Pad the month to two digits so year plus month compares as a number, e.g. 2024 and 3
        // give 202403.
        String monthStr = month < 10 ? "0" + month : month + "";
        String yearStr = year + "";

        // Calendar.MONTH is zero based, so add one before padding to match the picked month.
        String curMonthStr = activity.h(activity).get(Calendar.MONTH) + 1 < 10 ? "0"
                + (activity.h(activity).get(Calendar.MONTH) + 1) : ""
                + (activity.h(activity).get(Calendar.MONTH) + 1);
        String curyearmonth = activity.h(activity).get(Calendar.YEAR) + curMonthStr;
        // A pick before the current month is replaced by the current month and year.
        if (Integer.parseInt(yearStr + monthStr) < Integer.parseInt(curyearmonth)) {// 选择时间小于当前时间判定
            activity.e(activity).setText(
                    String.format(Locale.getDefault(), am.G, curMonthStr,
                            activity.h(activity).get(Calendar.YEAR)));

        } else {// 选择时间不小于当前时间则直接赋值
            // Format arguments are month then year, in the same order as the branch above.
            activity.e(activity).setText(
                    String.format(Locale.getDefault(), am.G, monthStr, yearStr));

        }
    }

}
