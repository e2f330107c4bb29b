/*
 * Shows a short toast for a text string through the shared ToastUtil.cachedToast, built lazily
 * from ToastUtil.appContext the first time any toast runnable executes.
 */
package com.qiyukf.unicorn.toast;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

final class ShortTextToast implements Runnable {
    final String text;

    ShortTextToast(String str) {
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ToastUtil.cachedToast != null) {
            ToastUtil.cachedToast.setText(this.text);
            // Duration 0 is Toast.LENGTH_SHORT, set again because the same Toast object serves all
            // four runnables.
            ToastUtil.cachedToast.setDuration(0);
        } else {
            ToastUtil.cachedToast = Toast.makeText(ToastUtil.appContext, this.text, Toast.LENGTH_SHORT);
        }
        Toast toast = ToastUtil.cachedToast;
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }
}
