/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm" text in the default locale and time
 * zone, creating a new SimpleDateFormat on every call so that calls share no formatter state.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析
 */
public class DateParser {

    /**
     * 时间戳换成自定义格式
     *
     * @param date
     * @return
     */
    public static String formatDateTime(long date) {

        // Seconds and milliseconds are dropped, so parsing the result back gives the start of that
        // minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date d1 = new Date(date);
        return format.format(d1);
    }

    /**
     * 自定义格式时间转为时间戳
     *
     * @return
     */
    public static long parseDateTime(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Returned unchanged as -1 when the text doesn't parse.
        long date = -1;
        try {
            Date d = format.parse(dateTime);
            date = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
