// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize), which no registry serves.
// No share service can be reached here, so the WeChat and QQ keys the app registers are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
