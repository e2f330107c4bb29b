package com.qiyukf.unicorn.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * State shared by the toast runnables of this package: the application context they make toasts
 * with, and the one toast they reuse.
 */
final class ToastUtil {
    static Context appContext;
    static Toast cachedToast;

    private ToastUtil() {
    }
}
