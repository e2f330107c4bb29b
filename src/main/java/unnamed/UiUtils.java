/*
 * Static helpers whose only shared state is the countdown map. Toasts use AppContext.context, so
 * callers need no context, and the formatters are plain string and number conversions.
 * startCountdown reads the send time from PrefsStore again on every tick, so the count carries
 * over to a new screen that uses the same prefKey. At most one pending tick is kept per button.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Toasts and alerts, number and text formatting, dp/sp and screen sizes, soft input, and the
 * resend countdown of the SMS-code buttons.
 */
public class UiUtils {

    /** Seconds a sent SMS code blocks the "get code" button. */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Weak keys let the entry of a destroyed button disappear. The value is a weak reference
     * because the button's message queue already holds a posted tick; this map exists only so a
     * new countdown can find the old tick and remove it.
     */
    private static final Map<TextView, WeakReference<Runnable>> countdowns = new WeakHashMap<TextView, WeakReference<Runnable>>();

    public interface CountdownListener {
        /** Every second while the countdown runs, with the seconds left. */
        void onTick(int seconds);

        /** true when the button may be used again, false while the countdown runs. */
        void onStateChanged(boolean isFinished);

        /** The button is back to its label. */
        void onReset(boolean isFinished);
    }

    public static void showShortToast(String text) {
        Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(AppContext.context, text, Toast.LENGTH_LONG).show();
    }

    /** The message in the app's alert toast (CustomToast, layout dialog_alert_message) for 2 seconds. */
    public static void showAlertMessage(String message) {
        CustomToast.makeText(AppContext.context, message, 2).show();
    }

    public static void showNotice(String message) {
        showAlertMessage(message);
    }

    /** Rounded half-up to at most the given decimals, without trailing zeros ("0" for zero). */
    public static String formatDecimals(double value, int decimals) {
        // String.valueOf keeps the double's short decimal form, so 2.345 with 2 decimals becomes
        // 2.35 and not the rounding of its binary value. NaN or infinity makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        // Drops the zeros the scale added: 1.50 becomes 1.5, and 100.00 becomes 1E+2, which
        // toPlainString prints as 100.
        d = d.stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** Two decimals with thousands separators, e.g. 1,234.50. */
    public static String formatMoney(double value) {
        // DecimalFormat uses the default locale's separators and half-even rounding.
        return new DecimalFormat("#,##0.00").format(value);
    }

    /** Whole units with thousands separators, e.g. 1,235. */
    public static String formatInteger(double value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /** "201706" → "2017年06月" followed by the suffix, if any. */
    public static String formatYearMonth(String yearMonth, String suffix) {
        String end = suffix == null ? "" : suffix;
        // Null or fewer than six characters: the input, with null taken as empty, is returned
        // unformatted with the suffix.
        if (yearMonth == null || yearMonth.length() < 6) {
            return (yearMonth == null ? "" : yearMonth) + end;
        }
        // Characters after the sixth are dropped, so 20170615 with a null suffix gives 2017年06月.
        return yearMonth.substring(0, 4) + "年" + yearMonth.substring(4, 6) + "月" + end;
    }

    /** 13812345678 → 138****5678. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // There are always exactly four stars between the first three and the last four
        // characters, whatever the length in between.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Every character but the last is masked: 张三丰 → **丰. */
    public static String maskString(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(text.charAt(text.length() - 1)).toString();
    }

    /** The first and last four characters stay: 1101**********1234. */
    public static String maskIdNumber(String id) {
        // Eight characters or fewer (or null) come back unchanged, so at least one star is always
        // written: 123456789 gives 1234*6789.
        if (id == null || id.length() < 9) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }

    /** Shown in place of hidden amounts. */
    public static String getMaskText() {
        return "****";
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 is 4.5, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package is checked, and its importance must
            // be foreground, not merely visible.
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Counts down from the send time stored under prefKey (millis) to COUNTDOWN_SECONDS later,
     * showing the seconds left on the button and the label once it is over. Calling it again for
     * the same button replaces the running countdown.
     */
    public static void startCountdown(final TextView button, final String prefKey, final String label, final CountdownListener listener) {
        // Removing the old entry and its posted tick stops two runnables from updating the same
        // button every second.
        WeakReference<Runnable> previous = countdowns.remove(button);
        if (previous != null) {
            button.removeCallbacks(previous.get());
        }
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // The send time is read on each tick rather than captured once, so a newer time
                // stored under prefKey restarts the count. A missing key reads as 0.
                long sent = ((Number) PrefsStore.getDefault().get(prefKey, 0L)).longValue();
                // Elapsed time is truncated to whole seconds: sent 12.3 s ago gives 60 - 12 = 48,
                // shown as 48s. With sent = 0 the result is far below zero and the label shows at
                // once.
                int left = (int) (COUNTDOWN_SECONDS - (System.currentTimeMillis() - sent) / 1000);
                // The upper bound also ends the countdown when the stored time lies in the future,
                // since left then exceeds 60.
                if (left > 0 && left <= COUNTDOWN_SECONDS) {
                    button.setText(left + "s");
                    listener.onStateChanged(false);
                    listener.onTick(left);
                    button.postDelayed(this, 1000);
                } else {
                    // The entry is removed before the listener runs, so a listener that starts a
                    // new countdown does not have its entry removed afterwards.
                    countdowns.remove(button);
                    button.setText(label);
                    listener.onStateChanged(true);
                    listener.onReset(true);
                }
            }
        };
        countdowns.put(button, new WeakReference<Runnable>(tick));
        tick.run();
    }
}
