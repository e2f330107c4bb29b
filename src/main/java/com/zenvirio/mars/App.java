/*
 * Sets up the application process: onCreate reads the distribution channel, starts the analytics,
 * push and sharing libraries, and installs the response parser that the networking layer uses to
 * turn server text into typed objects, handling both encrypted and plain payloads. It also keeps a
 * static, ordered list of live activities that screens register into. The top of that list
 * receives connectivity changes from the ConnectionMonitor, and exitApp finishes every listed
 * activity before ending the process. Static helpers build a device-identifier JSON and check
 * permissions. getInstance returns null until onCreate has run.
 */
package com.zenvirio.mars;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XImageView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

import luki.x.XParser;

import org.json.JSONObject;

import unnamed.AppConfig2;
import unnamed.AppContext;
import unnamed.AppModule;
import unnamed.ConnectionMonitor;
import unnamed.Encryptor;
import unnamed.LogUtils;
import unnamed.NetworkTask;
import unnamed.PrefsStore;
import unnamed.ResponseParser;
import unnamed.UserSession;

public class App extends Application {
    private static final String TAG = "App";

    private static App instance;
    /**
     * Ordered oldest to newest; the last element is treated as the top screen by getTopActivity
     * and by the connectivity listener. Entries are added and removed through the synchronized
     * methods below.
     */
    private static final ArrayList<Activity> activities = new ArrayList<Activity>();
    private static final Gson gson = new GsonBuilder().create();

    private ConnectionMonitor connectionMonitor;

    /**
     * Filled from manifest meta-data at the start of onCreate; empty until then.
     */
    public static String channel = "";

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read first because the analytics configuration on the next line is tagged with it.
        channel = readChannel();
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(channel)
                .setDebugMode(false));

        instance = this;
        // A JVM system property, when set, overrides the task base address before the config and
        // modules below are initialised.
        if (System.getProperty("mars.api.url") != null) {
            setTaskUrl(System.getProperty("mars.api.url"));
        }

        AppConfig2.init(App.this);
        AppModule.init(this);
        XImageView.init(this);

        AppContext appContext = new AppContext.Builder(this)
                .setCacheEnabled(true)
                .setRetryEnabled(false)
                .setParser(new ResponseParser() {
                    @Override
                    public Object parse(String s, Type res) throws Exception {
                        // Chooses by shape: text starting with '{', or empty text, is treated as a
                        // JSON envelope, and anything else as a wholly encrypted body. Example:
                        // {"resText":"…","isEnc":"Y"} has resText decrypted and then parsed as
                        // res; with isEnc other than "Y", resText is parsed directly; an envelope
                        // without resText is parsed whole.
                        try {
                            // 根据是否包含{将数据分为加密与不加密数据
                            if (TextUtils.isEmpty(s) || s.startsWith("{")) {
                                JSONObject json = new JSONObject(s);
                                if(json.has("resText")) {
                                    String resText = json.getString("resText");
                                    // 判断数据是否已加密
                                    if ("Y".equals(json.getString("isEnc"))) {
                                        s = Encryptor.decrypt(resText, "YOUR_RESPONSE_KEY");
                                        LogUtils.d("App", s);
                                        LogUtils.d("App", String.valueOf(res));
                                        return gson.fromJson(s, res);
                                    } else {
                                        return gson.fromJson(resText, res);
                                    }
                                }
                            }else {
                                s = Encryptor.decrypt(s, "YOUR_RESPONSE_KEY");
                                LogUtils.d(TAG, s);
                            }
                            // Reached for an envelope without resText, or after the whole body was
                            // decrypted in the else branch.
                            return gson.fromJson(s, res);
                        } catch (Exception e) {
                            // Any failure above, including new JSONObject on empty text, falls
                            // back to reading s as an ExecResult<String>, so the caller may
                            // receive that type instead of res. s may already hold decrypted text
                            // here because it was reassigned before parsing.
                            try {
                                return gson.fromJson(s, new TypeToken<ExecResult<String>>() {
                                }.getType());
                            } catch (Exception fe) {
                                //回退解析也失败，抛出原异常
                            }
                            throw e;
                        }
                    }
                })
                .build();

        XParser.INSTANCE.init(appContext);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        PrefsStore.initDefault(this);

        // Queried right after push init; the value is only logged here.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        Log.i("infos", "---" + registrationID);

        // UMENG
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        UserSession.load();
        connectionMonitor = new ConnectionMonitor(this);
        // Changes go only to the top registered activity, and only if it is a BaseActivity. Its
        // networkAvailable flag is set before the matching callback runs, so the callback can read
        // it; other activities in the list are not told.
        connectionMonitor.setListener(new ConnectionMonitor.Listener() {
            @Override
            public void onConnectionChanged(boolean available) {
                Activity activity = getTopActivity();
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.networkAvailable = available;
                    if (available) {
                        baseActivity.onNetworkConnected();
                    } else {
                        baseActivity.onNetworkDisconnected();
                    }
                }
            }
        });


        // The stored flag means "already started", and the default false marks the first launch.
        // It is written before the activation request is sent, so activation is attempted once
        // until preferences are cleared, however the request ends.
        boolean isFirst_start = PrefsStore.getDefault().get("IS_FIRST_START",false);
        if(!isFirst_start){
            PrefsStore.getDefault().put("IS_FIRST_START",true);
            NetworkTask circleNetworkTask = new NetworkTask(this);
            Task.appActivation(circleNetworkTask,null);
        }

        UMShareAPI.get(this);

        PlatformConfig.setWeixin(getResources().getString(R.string.yd_mars_wechat_app_id),getResources().getString(R.string.yd_mars_wechat_app_secret));
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

    }

    //通过反射修改Task的_URL字段
    private void setTaskUrl(String url) {

        try {
            // Looks up the declared field _URL on Task and writes it on a freshly constructed
            // Task; any reflection failure is printed and the existing address is kept.
            Field _url = Task.class.getDeclaredField("_URL");
            Task task = Task.class.newInstance();
            _url.setAccessible(true);
            _url.set(task,url);
            Log.i("infos,",url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProcessName(Context context) {
        // Matches this process's pid against the running processes and returns null when none
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private YSFOptions getYsfOptions() {
        // Builds options with default notification and power-saving configs only.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        return options;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        Log.e(TAG, "onTerminate");
        // Releases the connectivity listener registered in onCreate.
        connectionMonitor.unregister();
    }

    public static synchronized void addActivity(Activity activity) {
        // Scans from the top down for an entry of the same class, compared by name. Only the
        // nearest match is removed and finished, then the new activity goes on top. Example:
        // [Main, Detail] plus a new Detail becomes [Main, Detail'] with the old Detail finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity toRemoveActivity = activities.get(i);
            if (activity.getClass().getName().equals(toRemoveActivity.getClass().getName())) {
                activities.remove(toRemoveActivity);
                if (!toRemoveActivity.isFinishing()) {
                    toRemoveActivity.finish();
                }
                break;
            }
        }

        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        if (activity == null || activities == null || activities.size() == 0) {
            return;
        }
        // Deregisters and also finishes the activity if it is not already finishing, so one call
        // both forgets and closes a screen.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static Activity findActivity(final String activityName) {
        Activity result = null;
        // Matches by substring of the fully qualified class name, searching from the top and
        // skipping finishing activities; e.g. "Main" matches com.zenvirio.mars.ui.MainActivity.
        // Returns null when nothing matches.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && activity.getClass().getName().contains(activityName)) {
                result = activity;
                break;
            }
        }
        return result;
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void exitApp() {

        // Reports the kill to the analytics library before the process ends.
        MobclickAgent.onKillProcess(App.getInstance());

        // Failures, such as getInstance returning null because onCreate never ran, are printed and
        // shutdown continues.
        try {
            getInstance().connectionMonitor.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activities != null && activities.size() != 0) {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        // Ends the process after every listed activity has been asked to finish.
        System.exit(0);
    }

    public static boolean checkPermission2(Context context, String perm) {
        // From API 23 the check invokes Context.checkSelfPermission reflectively, and any
        // reflection error counts as not granted. Older versions ask the PackageManager whether
        // this package holds the permission.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod(
                        "checkSelfPermission",
                        new Class[]{String.class});
                int res = (int) method.invoke(
                        context,
                        new Object[]{perm});
                if (res == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (Exception e) {
            }

            return false;

        } else {
            if (context.getPackageManager().checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
    }

    /**
     * Builds a JSON string with device_id and, when an address file could be opened, mac.
     * device_id prefers the telephony id when READ_PHONE_STATE is granted, then the MAC, then
     * ANDROID_ID. Any exception yields null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            if (checkPermission2(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            FileReader fstream = null;
            // Reads the wlan0 MAC, falling back to eth0; if eth0 is also missing no MAC is read
            // and the device id falls back to ANDROID_ID.
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    fstream = null;
                }
            }

            if (fstream != null) {
                BufferedReader in = null;
                String mac = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    // Both the wrapped file reader and the buffered reader are closed, each in its
                    // own try, so one failure doesn't skip the other.
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                json.put("mac", mac);
                // An empty or null telephony id is replaced by the MAC, which itself may be null
                // if the read failed.
                if (TextUtils.isEmpty(device_id)) {
                    device_id = mac;
                }
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data. A missing package leaves the empty default, while a
     * missing key makes getString return null.
     */
    private String readChannel() {
        String channel = "";
        try {
            android.content.pm.ApplicationInfo info=getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
             channel=info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("infos","channel=="+channel);
        return channel;

    }

}
