// Stand-in for the Qiyu customer-chat SDK's YSFOptions (com.qiyukf.unicorn.api), which no registry
// serves: the SDK options the app fills in.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
}
