package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;

/**
 * A screen of the SDK, shown by BaseActivity.
 */
public abstract class ActivityProxy {
    public final BaseActivity activity;

    protected ActivityProxy(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Back leaves the screen; a payment screen cancels the payment first. */
    public void onBackPressed() {
        if (isPaymentScreen() && getSession() != null) {
            getSession().onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
        }
        finish();
    }

    /** Leaving this screen ends the payment (the close button cancels it). */
    public boolean isPaymentScreen() {
        return false;
    }

    public void finish() {
        activity.finish();
    }

    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    public void setTitle(String title) {
        activity.setTitle(title);
    }

    protected void setContentView(View view) {
        activity.setProxyView(view);
    }

    /** A one-line input with hint, added to parent. */
    protected EditText input(LinearLayout parent, String hint, int type) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(type);
        input.setSingleLine(true);
        parent.addView(input);
        return input;
    }

    protected BankCardGroup getSession() {
        return activity.getSession();
    }
}
