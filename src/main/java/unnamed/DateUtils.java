/*
 * Turns timestamps and durations into display strings: relative "ago" text, coarse elapsed
 * buckets, HTML-coloured countdowns, and fixed date patterns. Each method stands alone and creates
 * its own SimpleDateFormat or DecimalFormat per call. No shared formatter state exists, so calls
 * can come from any thread. Most methods treat a zero input as "no value" and return an empty
 * string or null.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间帮助
 */
public class DateUtils {


    /**
     * Subtracts the date from the current clock time and picks the largest unit the gap strictly
     * exceeds, with a year counted as 365 days (31536000 s). Exactly 86400 s is not over a day, so
     * it gives "24小时前". A null date returns null. A future date makes the gap negative and falls
     * through to "1秒前".
     */
    public static String formatTimeAgo(Date date) {
        String return_time = null;
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            long nowSec = (cal.getTimeInMillis() - date.getTime()) / 1000;
            if (nowSec > 31536000) {
                return_time = (int) (nowSec / 31536000) + "年前";
            } else if (nowSec > 86400) {
                return_time = (int) (nowSec / 86400) + "天前";
            } else if (nowSec > 3600) {
                return_time = (int) (nowSec / 3600) + "小时前";
            } else if (nowSec > 60) {
                return_time = (int) (nowSec / 60) + "分前";
            } else if (nowSec > 1) {
                return_time = nowSec + "秒前";
            } else {
                return_time = "1秒前";
            }
        }
        return return_time;
    }

    /**
     * Uses the same unit ladder as formatTimeAgo but takes the millisecond gap directly. A gap of
     * exactly 0 returns null, while any negative gap or a gap under 2000 ms gives "1秒前".
     */
    public static String formatTimeAgoMillis(long diffMillis) {
        String return_time = null;
        if (diffMillis != 0) {
            long nowSec = diffMillis / 1000;
            if (nowSec > 31536000) {
                return_time = (int) (nowSec / 31536000) + "年前";
            } else if (nowSec > 86400) {
                return_time = (int) (nowSec / 86400) + "天前";
            } else if (nowSec > 3600) {
                return_time = (int) (nowSec / 3600) + "小时前";
            } else if (nowSec > 60) {
                return_time = (int) (nowSec / 60) + "分前";
            } else if (nowSec > 1) {
                return_time = nowSec + "秒前";
            } else {
                return_time = "1秒前";
            }
        }
        return return_time;
    }

    /**
     * Buckets the gap between the two clock readings into whole weeks, days or hours. For example,
     * 190800 s (2 days 5 hours) gives "2天以上". Exactly 604800 s is not over a week, so it gives
     * "7天以上". Gaps of an hour or less, including negative ones, give the fixed "已下架" text.
     */
    public static String formatElapsedSince(long elapsedRealtime, long timeStamp) {
        String return_time = "";
        if (elapsedRealtime != 0) {
            long nowSec = (elapsedRealtime - timeStamp) / 1000;
            if (nowSec > 60 * 60 * 24 * 7) {
                return_time = (int) (nowSec / (60 * 60 * 24 * 7)) + "周以上";
            } else if (nowSec > 60 * 60 * 24) {
                return_time = (int) (nowSec / (60 * 60 * 24)) + "天以上";
            } else if (nowSec > 3600) {
                return_time = (int) (nowSec / 3600) + "小时";
            } else {
                return_time = "已下架";
            }
        }
        return return_time;
    }

    /**
     * The colour is spliced in right after '#', so it must be passed without its own '#'. The
     * result is HTML markup with one font tag per unit.
     */
    public static String formatCountdownWithDays(String color, long elapsedRealtime) {
        String formated;
        if (elapsedRealtime == 0) {
            formated = "";
        } else {
            String daysStr = "<font color='#" + color + "'>%d</font>天";
            String hoursStr = "<font color='#" + color + "'>%s</font>小时";
            String minutesStr = "<font color='#" + color + "'>%s</font>分";
            String secondsStr = "<font color='#" + color + "'>%s</font>秒";
            long oneDay = 1000 * 60 * 60 * 24;
            long oneHour = 1000 * 60 * 60;
            long oneMin = 1000 * 60;
            long oneSec = 1000;
            DecimalFormat twoDf = new DecimalFormat("00");
            // Peels off whole days, then hours, minutes and seconds from the remainder, dropping
            // sub-second millis. For example, 90061000 ms is 1 day plus 3661000 ms, which gives
            // "1天01小时01分01秒" around the tags. Days are unpadded, and the other units are
            // zero-padded to two digits by "00".
            long day = elapsedRealtime / oneDay;
            long hour = (elapsedRealtime - oneDay * day) / oneHour;
            long min = (elapsedRealtime - oneDay * day - oneHour * hour) / oneMin;
            long sec = (elapsedRealtime - oneDay * day - oneHour * hour - oneMin * min) / oneSec;
            formated = String.format(Locale.getDefault(), daysStr + hoursStr + minutesStr + secondsStr, day, twoDf.format(hour), twoDf.format(min), twoDf.format(sec));
        }
        return formated;
    }

    public static String formatCountdownHms(String color, long elapsedRealtime) {
        String formated;
        if (elapsedRealtime == 0) {
            formated = "";
        } else {
            String hoursStr = "<font color='#" + color + "'>%s</font>小时";
            String minutesStr = "<font color='#" + color + "'>%s</font>分";
            String secondsStr = "<font color='#" + color + "'>%s</font>秒";

            long oneDay = 1000 * 60 * 60 * 24;
            long oneHour = 1000 * 60 * 60;
            long oneMin = 1000 * 60;
            long oneSec = 1000;
            DecimalFormat twoDf = new DecimalFormat("00");
            // With days fixed at zero, hours are not capped at 23. For example, 90061000 ms gives
            // hours "25". The "00" pattern pads only to a minimum of two digits.
            long day = 0;
            long hour = (elapsedRealtime - oneDay * day) / oneHour;
            long min = (elapsedRealtime - oneDay * day - oneHour * hour) / oneMin;
            long sec = (elapsedRealtime - day * oneDay - oneHour * hour - oneMin * min) / oneSec;
            formated = String.format(Locale.getDefault(), hoursStr + minutesStr + secondsStr, twoDf.format(hour), twoDf.format(min), twoDf.format(sec));
        }
        return formated;
    }

    public static String formatDateTime(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);

            // The pattern has two spaces between date and time. Formatting uses the default time
            // zone and locale, so the same instant can print differently per device.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            formated = sdf.format(date);
        }
        return formated;
    }

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    /**
     * Derived as 1000 × 60 × 60 × 24 = 86400000 ms.
     */
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * Returns today's date in the default time zone, for example "2012-01-02".
     */
    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);

    }

    public static String formatYesterdayDate(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Calendar.add moves back one calendar day with rollover and keeps the wall-clock
            // time. For example, a time on March 1 prints the last day of February, 28 or 29
            // depending on the year.
            calendar.add(Calendar.DATE, -1);
            date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formated = sdf.format(date);
        }
        return formated;
    }

    public static String formatYesterdayDateTime(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Uses the same one-day shift as formatYesterdayDate, then prints the date and time
            // with two spaces between them.
            calendar.add(Calendar.DATE, -1);
            date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            formated = sdf.format(date);
        }
        return formated;
    }

    /**
     * 自定义格式
     */
    public static String formatDate(long time) {
        String formated;
        // A time of exactly 0 (the epoch) is treated as absent and returns "".
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formated = sdf.format(date);
        }
        return formated;
    }

    /**
     * 自定义格式
     */
    public static String formatDateDots(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);

            // The same as formatDate but with dots between fields, for example "2012.01.02".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            formated = sdf.format(date);
        }
        return formated;
    }

    /**
     * 自定义格式 03/02
     */
    public static String formatMonthDay(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);

            // Year is omitted, so dates from different years with the same month and day print
            // identically.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            formated = sdf.format(date);
        }
        return formated;
    }

    /**
     * 自定义格式 2012-01-02  12:02:02
     */
    public static String formatDateTimeSeconds(long time) {
        String formated;
        if (time == 0) {
            formated = "";
        } else {
            Date date = new Date(time);

            // Same as formatDateTime plus seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            formated = sdf.format(date);
        }
        return formated;
    }

    /**
     * 按本地数字格式输出
     */

    public static String formatNumber(double number) {
        // The BigDecimal keeps the exact binary value of the double. The default-locale number
        // instance then rounds it, by default to at most three fraction digits half-even, and adds
        // grouping. For example, 1234567.8915 prints as "1,234,567.892" in an English locale.
        BigDecimal b = new BigDecimal(number);
        NumberFormat nf = NumberFormat.getNumberInstance();
        return nf.format(b);
    }
}
