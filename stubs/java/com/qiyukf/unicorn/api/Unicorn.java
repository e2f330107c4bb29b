// Stand-in for the Qiyu customer-chat SDK's Unicorn entry point (com.qiyukf.unicorn.api), which no
// registry serves. The chat service cannot be reached here, so it reports itself unavailable: the
// app then shows its own "not bound" dialog instead of opening the chat.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";

    public static boolean isServiceAvailable() {
        return false;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    /**
     * Only logs a warning here; the real Unicorn.openServiceActivity opens the SDK's chat screen.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w(TAG, "chat service unavailable: " + title);
    }
}
