/*
 * Caches build, channel, device and network values in static fields that init fills in one pass
 * from DeviceUtil lookups on the given Context. Until init runs, the String fields are null and
 * versionCode is 0. init never sets the two Typeface fields, so whoever reads them relies on some
 * other assignment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class AppConfig2 {
    /**
     * APP版本名称
     */
    public static String appVersion;
    /**
     * APP版本号
     */
    public static int versionCode;

    /**
     * UMeng 渠道名称
     */
    public static String umengChannel;

    /**
     * Jpush 渠道名称
     */
    public static String jpushChannel;

    /**
     * 设备ID
     */
    public static String deviceId;
    /**
     * 操作系统版本
     */
    public static String osVersion;

    /**
     * 服务器端口号
     */
    public static String serverPort;

    public static String networkType;


    public static Typeface typefaceRegular;
    public static Typeface typefaceBold;

    /**
     * 渠道名称
     */
    public static String channelName;

    public static void init(Context context) {
        versionCode = DeviceUtil.getVersionCode(context);
        appVersion = DeviceUtil.getVersionName(context);
        umengChannel = DeviceUtil.getMetaData(context, "UMENG_CHANNEL");
        jpushChannel = DeviceUtil.getMetaData(context, "JPUSH_CHANNEL");
        // serverPort keeps the raw String that the lookup returns; nothing here parses it or
        // checks it as a number.
        serverPort = DeviceUtil.getMetaData(context, "PORT");
        deviceId = DeviceUtil.getDeviceId(context);
        osVersion = DeviceUtil.getOsVersion(context);
        networkType = DeviceUtil.getNetworkType(context);
        channelName = DeviceUtil.getChannelName(context);
    }
}
