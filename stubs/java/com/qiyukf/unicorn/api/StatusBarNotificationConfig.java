// Stand-in for the Qiyu customer-chat SDK's StatusBarNotificationConfig (com.qiyukf.unicorn.api),
// which no registry serves: the notification settings part of YSFOptions (the app sets none).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
