/*
 * Shows a two-panel hint screen under a translucent status bar. initViews starts with secondLayout
 * visible and topLayout hidden. It also fills presentText from the text config when that config
 * has a non-empty register gift tip. knowButton2 swaps the panels so topLayout shows, and
 * knowButton closes the screen.
 */
package com.zenvirio.mars.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.TextConfigBean;

import unnamed.InterestCalculator;
import android.support.annotation.NonNull;

public class HintToasActivity extends Activity implements View.OnClickListener {

    private TextView knowButton;
    private TextView knowButton2;
    private View topLayout;
    private View secondLayout;
    private TextView presentText;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_toast);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    private void initViews() {
        knowButton = (TextView) findViewById(R.id.tv_i_know);
        knowButton2 = (TextView) findViewById(R.id.tv_i_know_2);
        topLayout = findViewById(R.id.rel_top);
        secondLayout = findViewById(R.id.rel_sec);
        presentText = (TextView) findViewById(R.id.tv_present);
        knowButton.setOnClickListener(this);
        knowButton2.setOnClickListener(this);
        topLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        // When getTextConfig returns null, or the tip is empty, presentText keeps the text from
        // the layout.
        TextConfigBean textConfigBean = InterestCalculator.getTextConfig();
        if (textConfigBean != null) {
            if (!TextUtils.isEmpty(textConfigBean.getRegisterGiftTip())) {
                presentText.setText("您的" + textConfigBean.getRegisterGiftTip() + "存放在这里");
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Compares view identity, so only the two registered buttons act; any other click is
        // ignored.
        if (v == knowButton) {
            finish();
        } else if (v == knowButton2) {
            topLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        }
    }
}
