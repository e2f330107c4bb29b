/*
 * Shows a long toast for a text string through the shared ToastUtil.cachedToast, creating it from
 * ToastUtil.appContext on first use and afterwards only changing its text and duration.
 */
package com.qiyukf.unicorn.toast;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

final class LongTextToast implements Runnable {
    final String text;

    LongTextToast(String str) {
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ToastUtil.cachedToast != null) {
            ToastUtil.cachedToast.setText(this.text);
            // Duration 1 is Toast.LENGTH_LONG; it is reset each time because the cached toast is
            // shared with the short variants.
            ToastUtil.cachedToast.setDuration(1);
        } else {
            ToastUtil.cachedToast = Toast.makeText(ToastUtil.appContext, this.text, Toast.LENGTH_LONG);
        }
        Toast toast = ToastUtil.cachedToast;
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }
}
