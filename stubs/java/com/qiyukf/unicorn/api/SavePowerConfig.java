// Stand-in for the Qiyu customer-chat SDK's SavePowerConfig (com.qiyukf.unicorn.api), which no
// registry serves: the power-saving settings part of YSFOptions (the app sets none).
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
