/*
 * Shows a long toast for a string resource, reusing the single Toast kept in ToastUtil.cachedToast
 * so that repeated calls replace the text rather than stacking new toasts.
 */
package com.qiyukf.unicorn.toast;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

final class LongResToast implements Runnable {
    final int resId;

    LongResToast(int i) {
        this.resId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ToastUtil.cachedToast != null) {
            ToastUtil.cachedToast.setText(this.resId);
            // Duration 1 is Toast.LENGTH_LONG, matching what makeText uses below.
            ToastUtil.cachedToast.setDuration(1);
        } else {
            ToastUtil.cachedToast = Toast.makeText(ToastUtil.appContext, this.resId, Toast.LENGTH_LONG);
        }
        Toast toast = ToastUtil.cachedToast;
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }
}
