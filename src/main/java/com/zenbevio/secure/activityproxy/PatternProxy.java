/*
 * Shows a PatternView and, on confirm, hashes the drawn pattern with MD5 and sends the hash off.
 * VerifyResultCallback handles a SIGNCODE_EXTRA_ACTION of "VERIFY"; SuccessResultCallback handles
 * any other action, including none. Only the hash, never the drawn pattern, is passed to either
 * callback.
 */
package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbevio.pay.utils.Md5Algorithm;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.PatternView;
import com.zenbevio.secure.widget.StringRes;

import unnamed.SuccessResultCallback;
import unnamed.VerifyResultCallback;

/**
 * "PatternLock": draw the pattern lock, to set it (SIGNCODE_EXTRA_ACTION "SET") or to verify it before
 * paying ("VERIFY": RESULT_OK carries the pattern's token in extra "").
 */
public class PatternProxy extends ActivityProxy implements View.OnClickListener {
    private String mode;
    private PatternView patternView;

    public PatternProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Null when the extra is absent, and onClick then takes the set path.
        mode = activity.getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION");
        setTitle(StringRes.patternLockButton);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        patternView = new PatternView(activity);
        root.addView(patternView);
        Button confirm = new NegativeButtonStyle(activity);
        confirm.setText(StringRes.confirm);
        confirm.setOnClickListener(this);
        root.addView(confirm);
        setContentView(root);
    }

    /** A pattern joins at least four points. */
    public void onClick(View v) {
        String pattern = patternView.getPattern();
        // A pattern shorter than four characters shows the message, clears the view and sends
        // nothing; e.g. a 3-character pattern stops here.
        if (pattern.length() < 4) {
            CardNoFormatter.showToast(activity, StringRes.patternLockMessage, Toast.LENGTH_SHORT);
            patternView.clearPattern();
            return;
        }
        String token = Md5Algorithm.md5(pattern);
        // Verify also hands the token to the callback's constructor, while set passes it only as
        // the task argument.
        if ("VERIFY".equals(mode)) {
            new VerifyResultCallback(this, activity, getSession(), StringRes.submitting, token)
                    .executeOnDefaultExecutor((Object[]) new String[] { token });
        } else {
            new SuccessResultCallback(this, activity, getSession(), StringRes.submitting)
                    .executeOnDefaultExecutor((Object[]) new String[] { token });
        }
    }

    public static String getMode(PatternProxy p) {
        return p.mode;
    }

    public static PatternView getPatternView(PatternProxy p) {
        return p.patternView;
    }
}
