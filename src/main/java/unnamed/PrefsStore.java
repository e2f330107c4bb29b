/*
 * Wraps Android SharedPreferences files as cached PrefsStore objects, one per file name, with a
 * shared default bound to config.xml. Callers call initDefault once, then use getDefault, or call
 * getInstance for other files. Writes go through put, which picks the typed editor method from the
 * value's runtime class and commits at once. Reads go through get, where the default value's class
 * picks the typed getter. PrefKeys gathers the key names, some of which are stored in hashed form.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * SharePreference储存对象
 * </pre>
 */
public class PrefsStore {
    /**
     * Stays null until initDefault runs, so getDefault returns null before that call.
     */
    private static PrefsStore defaultInstance;
    /**
     * Cache keyed by file name. The default instance is also stored here under config.xml, so
     * getInstance(ctx, "config.xml") returns that same object.
     */
    private static Map<String, PrefsStore> instances = new HashMap<String, PrefsStore>();

    private final static String CONFIG_FILE = "config.xml";

    private SharedPreferences preferences;
    /**
     * One editor is created per instance and reused by every put and clear.
     */
    private SharedPreferences.Editor editor;

    public static class PrefKeys {
        public final static String SLIDE_VERSION = "SLIDE_VERSION";
        public final static String SUDOKO_PWD = "SUDOKO_PWD"; //数独密码
        public final static String IS_FIRST = "IS_FIRST";
        public final static String IS_FIRST_START = "IS_FIRST_START"; //首次启动APP
        public final static String PHONE = "PHONE";
        public final static String USER_QD = "USER_QD";
        public final static String JF_COUNT = "JF_COUNT"; //积分
        public final static String VIP_LEVEL = "VIP_LEVE"; //vip等级
        public final static String REG_TIME = "REG_TIME"; //注册时间
        public final static String REG_ACCOUNT = "REG_ACCOUNT";
        public final static String IGNORE_VERSION = "IGNORE_VERSION";
        public final static String STARTACTIVITY_IMAGE = "StartActivity_Image"; //开机页
        public final static String STARTACTIVITY_IMAGE_ID = "StartActivity_Image_ID"; //开机页ID

        public final static String CITY_COMPLETE_PREFIX = "CITY_COMPLETE_";
        public final static String PROVINCE_COMPLETE = "PROVINCE_COMPLETE";
        public final static String TWO_CODE = "TWO_CODE"; //二维码
        public final static String BLOW_LOGIN_USER = "BLOW_LOGIN_USER";
        public final static String POP_ID = "POP_ID";
        public final static String POP_DATE = "POP_DATE";
        public final static String MONEY_HIDE2 = "money_hide2";

        /**
         * These keys are stored under the result of Md5Utils2.md5 on the plain name, not under the
         * name itself.
         */
        public final static String TOKEN = Md5Utils2.md5("TOKEN");
        public final static String CARD_AUTH = Md5Utils2.md5("CARD_AUTH"); //实名认证
        public final static String USER_ID = Md5Utils2.md5("USER_ID");
        public final static String USER_NAME = Md5Utils2.md5("USER_NAME");
        public final static String AVATAR = Md5Utils2.md5("AVATAR");
    }

    /**
     * 初始化默认instance
     */
    public static void initDefault(Context context) {
        defaultInstance = new PrefsStore(context, CONFIG_FILE);
        instances.put(CONFIG_FILE, defaultInstance);
    }

    public static PrefsStore getDefault() {
        return defaultInstance;
    }

    @SuppressLint("CommitPrefEdits")
    private PrefsStore(Context context, String fileName) {
        // The application context is used so a cached instance does not hold on to a shorter-lived
        // context such as an Activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first call for a file name builds and caches the instance. Later calls return the cached
     * one and ignore the context argument.
     */
    public static PrefsStore getInstance(Context context, String fileName) {
        PrefsStore prefsStore = instances.get(fileName);
        if (prefsStore == null) {
            prefsStore = new PrefsStore(context, fileName);
            instances.put(fileName, prefsStore);
        }
        return prefsStore;
    }

    /**
     * 删除所有数据
     */
    public void clear() {
        // Clearing goes through the shared editor and is committed straight away, which empties
        // the whole file.
        editor.clear();
        editor.commit();
    }

    /***
     * 保存数据
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void put(String key, Object object) {
        // A null value writes nothing, so put cannot be used to remove a key.
        if (null == object)
            return;

        // Only Boolean, Float, Integer, Long, String and Set are stored. For example, put(key,
        // 3.5) autoboxes to Double, reaches the final else and returns without writing or
        // committing.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Set) {
            // Below Honeycomb a Set is skipped, but commit still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                editor.putStringSet(key, (Set<String>) object);
            }
        } else
            return;

        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public <T> T get(String key, T defValue) {
        Object obj = null;

        // The getter is chosen by defValue's class. For example, get(PrefKeys.JF_COUNT, 0) reads
        // an int. A null defValue, or one of an unlisted class, matches no branch and returns
        // null. If the stored type differs from defValue's, SharedPreferences throws
        // ClassCastException.
        if (defValue instanceof Boolean) {
            obj = preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            obj = preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Integer) {
            obj = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            obj = preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof String) {
            obj = preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Set) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return null;
            }
            obj = preferences.getStringSet(key, (Set<String>) defValue);
        }

        // The unchecked cast makes T the same type as defValue.
        return (T) obj;
    }
}
