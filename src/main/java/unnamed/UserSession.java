/*
 * Holds the session in static fields and writes every change through to the default PrefsStore, so
 * getters never touch storage and load() rebuilds the fields after a restart. Setters update
 * memory first and then save. When PrefsStore has no default instance the save is skipped, and the
 * change lasts only as long as the process. saveUser and clear go through the same setters, and
 * isLoggedIn depends on the token alone.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirio.mars.bean.UserBean;

/**
 * The logged-in user's session: token, user id, phone and account figures, kept in the default
 * PrefsStore so that {@link #load()} restores them after a restart. Logged in means a token is set.
 */
public class UserSession {
    private static final String PAY_PASSWORD = "PAY_PASSWORD";
    private static final String LAST_RECHARGE_NO = "LAST_RECHARGE_NO";
    private static final String LAST_OID_PAYBILL = "LAST_OID_PAYBILL";

    /**
     * The fields start empty or zero, so getters return no null before load runs.
     */
    private static String token = "";
    private static long userId;
    private static String phone = "";
    private static String realName = "";
    private static String payPassword = "";
    private static int vipLevel;
    private static int jfCount;

    /** Reads the saved session; PrefsStore.initDefault must have run. */
    public static void load() {
        PrefsStore prefs = PrefsStore.getDefault();
        token = prefs.get(PrefsStore.PrefKeys.TOKEN, "");
        userId = prefs.get(PrefsStore.PrefKeys.USER_ID, 0L);
        phone = prefs.get(PrefsStore.PrefKeys.PHONE, "");
        realName = prefs.get(PrefsStore.PrefKeys.USER_NAME, "");
        payPassword = prefs.get(PAY_PASSWORD, "");
        vipLevel = prefs.get(PrefsStore.PrefKeys.VIP_LEVEL, 0);
        jfCount = prefs.get(PrefsStore.PrefKeys.JF_COUNT, 0);
    }

    /** Ends the session: every saved value is reset. */
    public static void clear() {
        // Each reset goes through a setter or save, so memory and storage both end up empty or
        // zero.
        setToken("");
        setLoginTime(0L);
        setPhone("");
        realName = "";
        payPassword = "";
        save(PrefsStore.PrefKeys.USER_NAME, "");
        save(PAY_PASSWORD, "");
        setVipLevel(0);
        setJfCount(0);
    }

    /** Starts or refreshes the session with the user the server returned. */
    public static void saveUser(UserBean user) {
        setToken(user.token);
        // The server user's id is stored under USER_ID through setLoginTime; getLoginTime and
        // getUserId then return it.
        setLoginTime(user.id);
        // An empty mobile keeps the phone already stored instead of erasing it.
        if (!TextUtils.isEmpty(user.mobile)) {
            setPhone(user.mobile);
        }
        // Null fields become empty strings, so getRealName never returns null.
        realName = user.realName == null ? "" : user.realName;
        payPassword = user.payPassword == null ? "" : user.payPassword;
        save(PrefsStore.PrefKeys.USER_NAME, realName);
        save(PAY_PASSWORD, payPassword);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        // Null becomes empty, which isLoggedIn reads as logged out.
        token = value == null ? "" : value;
        save(PrefsStore.PrefKeys.TOKEN, token);
    }

    /** The user's id on the server (sent as "uid"), 0 when unknown. */
    public static long getLoginTime() {
        return userId;
    }

    public static void setLoginTime(long id) {
        userId = id;
        save(PrefsStore.PrefKeys.USER_ID, id);
    }

    /** The user id as text, used to key per-user preferences. */
    public static String getUserId() {
        // Gives the text "0" when no user is known.
        return String.valueOf(userId);
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String value) {
        phone = value == null ? "" : value;
        save(PrefsStore.PrefKeys.PHONE, phone);
    }

    public static String getRealName() {
        return realName;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(int level) {
        vipLevel = level;
        save(PrefsStore.PrefKeys.VIP_LEVEL, level);
    }

    public static int getJfCount() {
        return jfCount;
    }

    public static void setJfCount(int count) {
        jfCount = count;
        save(PrefsStore.PrefKeys.JF_COUNT, count);
    }

    /** Whether the user has set a trade password. */
    public static boolean isTestMode() {
        // True for any stored value except empty and "0".
        return !TextUtils.isEmpty(payPassword) && !"0".equals(payPassword);
    }

    /** The id of the last pop-up advertisement shown. */
    public static String getPopId() {
        PrefsStore prefs = PrefsStore.getDefault();
        // Read from storage on every call, not cached. Empty when there is no default PrefsStore.
        return prefs == null ? "" : prefs.get(PrefsStore.PrefKeys.POP_ID, "");
    }

    /**
     * Records a payment made without login: the user the order was placed for, and the order's
     * recharge number and pay bill id (null when the gateway gave none).
     */
    public static void handlePaySuccess(Context context, long id, String rechargeNo, String oidPaybill) {
        // Overwrites the stored user id with the order's user; the token and phone stay as they
        // are.
        setLoginTime(id);
        save(LAST_RECHARGE_NO, rechargeNo == null ? "" : rechargeNo);
        save(LAST_OID_PAYBILL, oidPaybill == null ? "" : oidPaybill);
    }

    private static void save(String key, Object value) {
        PrefsStore prefs = PrefsStore.getDefault();
        // Without a default store the write is dropped, but the caller has already updated the
        // static field.
        if (prefs != null) {
            prefs.put(key, value);
        }
    }
}
