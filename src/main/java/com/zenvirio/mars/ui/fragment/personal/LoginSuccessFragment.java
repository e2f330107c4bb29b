/*
 * Shows a result page after sign-in. Its gift, product and button texts come from the shared text
 * config, and its title comes from a JSON string passed as the "_DATA" argument. That JSON is
 * parsed as ActionTools for the title and again when the main button is tapped. The tap runs an
 * action chosen by the project id, and then this fragment removes itself. Other taps either copy a
 * fixed official account name and open WeChat after a delay, or go back.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.extra.ActionTools;

import unnamed.InterestCalculator;
import com.alibaba.fastjson.JSON;

/**
 * 登录注册成功
 */
public class LoginSuccessFragment extends BaseFragment implements OnClickListener {
    private View rootView;
    private View wechatView;
    private TextView titleText;
    private TextView finishText;
    private TextView giftText;
    private TextView bigPresentText;
    private TextView highPercentText;
    private TextView bidText;
    private TextView loginTipText;
    private ImageView configImage;

    /**
     * Raw ActionTools JSON from the arguments. When it is null or empty, the title keeps its
     * layout text and the main button just goes back.
     */
    private String dataJson = "";

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        // getString returns null for a missing key and replaces the empty default; the isEmpty
        // checks below accept both.
        dataJson = data.getString("_DATA");
    }

    @Override
    protected String getPageTitle() {
        return "登录注册";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_login_success, container, false);
        return rootView;
    }

    @Override
    protected void initView(View contentView) {
        finishText = (TextView) contentView.findViewById(R.id.tv_finish);
        giftText = (TextView) contentView.findViewById(R.id.tv_register_success_get_present);
        bigPresentText = (TextView) contentView.findViewById(R.id.tv_big_present);
        highPercentText = (TextView) contentView.findViewById(R.id.tv_high_percent);
        bidText = (TextView) contentView.findViewById(R.id.tv_success_bid);
        wechatView = contentView.findViewById(R.id.ll_wechat);
        loginTipText = (TextView) contentView.findViewById(R.id.tv_login_text);
        configImage = (ImageView) contentView.findViewById(R.id.iv_login_config);
        titleText = (TextView)contentView.findViewById(R.id.tv_title);
        wechatView.setOnClickListener(this);
        finishText.setOnClickListener(this);
        finishText.setVisibility(View.VISIBLE);
        bidText.setOnClickListener(this);
        applyConfigTexts();
    }

    /**
     * Each config text replaces its layout default only when non-empty. A gift text "X" fills the
     * big label with "X" and the gift line with "您已获得X".
     */
    private void applyConfigTexts() {
        TextConfigBean config = InterestCalculator.getTextConfig();
        if (config != null) {
            String registerGiftText = config.getRegisterGiftTip();
            if (!TextUtils.isEmpty(registerGiftText)) {
                bigPresentText.setText(registerGiftText);
                giftText.setText("您已获得" + registerGiftText);
            }
            String productInfo = config.getNoviceProjectTip();
            if (!TextUtils.isEmpty(productInfo)) {
                highPercentText.setText(productInfo);
            }
            String buttonText = config.getNoviceBtnTip();
            if (!TextUtils.isEmpty(buttonText)) {
                bidText.setText(buttonText);
            }
        }
        InterestCalculator.showSecurityInfo(context, configImage, loginTipText);
        if(!TextUtils.isEmpty(dataJson)) {
            ActionTools actionTools = JSON.parseObject(dataJson, ActionTools.class);
            titleText.setText(actionTools.text);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == wechatView) {
            copyWeChatAccount();
        } else if (v == finishText) {
            activity.onBackPressed();
        } else if (v == bidText) {
            performAction();
        }
    }

    /**
     * Runs the parsed action, then removes this fragment after 200 ms so the next screen starts
     * first. Without data it behaves like the close button.
     */
    private void performAction() {
        if(!TextUtils.isEmpty(dataJson)) {
            ActionTools actionTools = JSON.parseObject(dataJson, ActionTools.class);
            if(actionTools != null) {
                // A positive project id selects ACTION_PROJECT_DETAIL; otherwise ACTION_WEB_2.
                if(actionTools.id > 0) {
                    actionTools.action = ActionTools.ACTION_PROJECT_DETAIL;
                } else {
                    actionTools.action = ActionTools.ACTION_WEB_2;
                }
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        CommonActivity at = ((CommonActivity) getActivity());
                        at.removeFragment(LoginSuccessFragment.this);
                    }
                };
                actionTools.doAction();
                handler.postDelayed(runnable, 200);
            }
        } else {
            activity.onBackPressed();
        }
    }


    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    /**
     * 打开微信应用
     */
    private void openWeChat() {
        // Targets the launcher activity by explicit component. If the app is missing or the start
        // fails, the exception is caught and a toast reports it.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("打开微信失败");
        }

    }


    /**
     * 复制微信公众号账户
     */
    private void copyWeChatAccount() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", "example_official01");
        clipboard.setPrimaryClip(clipData);
        showToast("微信公众号已复制，马上为您跳转至微信");
        // A new Handler on the calling thread delays the switch by 1.5 s, leaving the toast on
        // screen before the other app comes forward.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openWeChat();
            }
        }, 1500);
    }

}
