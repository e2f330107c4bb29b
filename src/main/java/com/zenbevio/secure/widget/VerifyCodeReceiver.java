/*
 * Joins the bodies of the SMS parts carried by a received broadcast into one string, asks the
 * listener to pull a code out of it, and hands a non-empty code back to the same listener.
 */
package com.zenbevio.secure.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * Reads incoming SMS and hands a verify code found in one to its listener.
 */
public class VerifyCodeReceiver extends BroadcastReceiver {
    public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public interface VerifyCodeInterceptListener {
        /** The code in the message, or "" when it holds none. */
        String doIntercept(String sms);

        void onVerifyCodeIntercept(String code);
    }

    private final VerifyCodeInterceptListener listener;

    public VerifyCodeReceiver(VerifyCodeInterceptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // Parts are joined in order, so a code split across the parts of a long message is still
        // found, while null parts and null bodies are skipped.
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String code = listener.doIntercept(body.toString());
        // A null or empty code means no callback.
        if (!TextUtils.isEmpty(code)) {
            listener.onVerifyCodeIntercept(code);
        }
    }
}
