/*
 * Runs a phone-number and SMS-code sign-in screen that also serves as registration. It picks its
 * layout from the "IS_LOGIN" argument in initView, and switches to register mode in place when a
 * register link is tapped. Debounced text watchers enable the code trigger at 11 characters and
 * the submit button at 6. showCodeInput reveals the code section and asks for a code.
 * requestSmsCode stores the send time and number under "REG_TIME" and "REG_ACCOUNT", which
 * startCountdown and initView read back on later visits. A successful login saves the user, posts
 * an event bus event and a broadcast, then either opens a success page or finishes.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.widget.LinearLayoutView;

import luki.x.task.AsyncResult;

import org.simple.eventbus.EventBus;

import com.bumptech.glide.Glide;
import unnamed.InterestCalculator;
import com.alibaba.fastjson.JSON;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.Navigator;
import unnamed.PhoneCallPopup;
import unnamed.PrefsStore;
import unnamed.UiUtils;
import unnamed.UserSession;

/**
 * 登录注册
 */
public class LoginFragment2 extends BaseFragment implements OnClickListener, PhoneCallPopup.Callback, LinearLayoutView.KeyboardStateListener {
    private EditText accountEdit, codeEdit;
    private TextView getCodeButton, loginButton;
    private PrefsStore preferences;
    private NetworkTask<String> smsCodeTask;
    /**
     * Set from the account field at the start of requestSmsCode and login; the SMS success
     * callback reads it to store the number that was actually sent.
     */
    private String phone;
    private NetworkTask<UserBean> loginTask;
    private TextView titleText;

    /**
     * True for login mode and false for register; read from the arguments in initData, then used
     * to pick the layout in initView and the analytics event after a successful login.
     */
    private boolean isLogin = true;
    private LinearLayout agreeLayout;
    private TextView get2188Text;
    private View rootView;
    private TextView loginTipText;
    private ImageView configImage;
    private ImageView bigPresentImage, sameCardImage;
    private LinearLayout serverLayout;
    /**
     * Both register links run the same register-mode switch in onClick; goRegister2View is also
     * hidden whenever the code section appears.
     */
    private View goRegisterView, goRegister2View;
    private TextView ydlcText, get2188SecondText;
    private TextView loginCodeText;
    /**
     * Holds the code input and get-code button; it becomes visible when showCodeInput runs or when
     * a countdown tick reports time left.
     */
    private LinearLayout secLayout;
    private View lineView;

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        smsCodeTask = new NetworkTask<String>(context);
        loginTask = new NetworkTask<UserBean>(context, true, false);
        // Defaults to login mode when the flag is absent; data itself must not be null, or
        // getBoolean throws.
        isLogin = data.getBoolean("IS_LOGIN", true);
        preferences = PrefsStore.getDefault();
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getPageTitle() {
        return "登录注册";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown on each resume, passing the same "REG_TIME" key that
        // requestSmsCode writes after a code is sent.
        startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the page opens, even though the account field may
        // hold a restored number.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // rootView is kept because showCallDialog uses it as the anchor for the call popup.
        rootView = inflater.inflate(R.layout.fragment_login_2, container, false);
        return rootView;
    }

    @Override
    protected void initView(View contentView) {
        accountEdit = (EditText) contentView.findViewById(R.id.login_account);
        codeEdit = (EditText) contentView.findViewById(R.id.login_code);
        getCodeButton = (TextView) contentView.findViewById(R.id.login_get_code);
        loginButton = (TextView) contentView.findViewById(R.id.login_login);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // restore phone number
        accountEdit.setText(preferences.get("REG_ACCOUNT", ""));
        // Puts the cursor after the restored number so further typing appends to it.
        accountEdit.setSelection(accountEdit.getText().length());
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        get2188Text = (TextView) contentView.findViewById(R.id.tv_get_2188);
        agreeLayout = (LinearLayout) contentView.findViewById(R.id.ll_agree);
        contentView.findViewById(R.id.tv_risk_hint).setOnClickListener(this);
        contentView.findViewById(R.id.tv_login_protocol).setOnClickListener(this);
        loginTipText = (TextView) contentView.findViewById(R.id.tv_login_text);
        configImage = (ImageView) contentView.findViewById(R.id.iv_login_config);
        sameCardImage = (ImageView) contentView.findViewById(R.id.iv_same_card);
        bigPresentImage = (ImageView) contentView.findViewById(R.id.iv_big_present);
        serverLayout = (LinearLayout) contentView.findViewById(R.id.ll_login_server);
        goRegister2View = contentView.findViewById(R.id.ll_go_register_2);
        get2188SecondText = (TextView) contentView.findViewById(R.id.tv_get_2188_2);
        ydlcText = (TextView) contentView.findViewById(R.id.tv_ydlc);
        goRegisterView = contentView.findViewById(R.id.ll_go_register);
        goRegisterView.setOnClickListener(this);
        goRegister2View.setOnClickListener(this);
        View rel2View = contentView.findViewById(R.id.rel_telephone_2);
        rel2View.setOnClickListener(this);
        View rel1View = contentView.findViewById(R.id.rel_telephone_1);
        rel1View.setOnClickListener(this);
        // Login mode shows the server section, both register links and the rel_telephone_2 phone
        // row. Register mode shows the gift images, the agreement area and the rel_telephone_1 row
        // instead. Both phone rows open the same call dialog.
        if (isLogin) {
            titleText.setText("登录");
            bigPresentImage.setVisibility(View.GONE);
            sameCardImage.setVisibility(View.GONE);
            serverLayout.setVisibility(View.VISIBLE);
            goRegisterView.setVisibility(View.VISIBLE);
            loginButton.setText("登录");
            agreeLayout.setVisibility(View.GONE);
            rel2View.setVisibility(View.VISIBLE);
            rel1View.setVisibility(View.GONE);
            goRegister2View.setVisibility(View.VISIBLE);
            ydlcText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("注册");
            bigPresentImage.setVisibility(View.VISIBLE);
            sameCardImage.setVisibility(View.VISIBLE);
            serverLayout.setVisibility(View.GONE);
            goRegisterView.setVisibility(View.GONE);
            loginButton.setText("注册");
            agreeLayout.setVisibility(View.VISIBLE);
            rel2View.setVisibility(View.GONE);
            rel1View.setVisibility(View.VISIBLE);
            goRegister2View.setVisibility(View.GONE);
            ydlcText.setVisibility(View.GONE);
        }
        loginCodeText = (TextView) contentView.findViewById(R.id.tv_login_code);
        secLayout = (LinearLayout) contentView.findViewById(R.id.ll_sec);
        lineView = contentView.findViewById(R.id.view_line);
        loginCodeText.setOnClickListener(this);
        // 显示风控话术和图片
        InterestCalculator.showSecurityInfo(context, configImage, loginTipText);
        // Each config image or tip replaces the layout default only when the config exists and
        // that field is non-empty; otherwise the layout's own content stays.
        TextConfigBean config = InterestCalculator.getTextConfig();
        if (config != null) {
            String registerBackImage = config.getRegisterPageTipPicture();
            if (!TextUtils.isEmpty(registerBackImage)) {
                Glide.with(context)
                        .load(registerBackImage)
                        .into(sameCardImage);
            }
            String registerBigPresentImage = config.getRegisterPageTitlePicture();
            if (!TextUtils.isEmpty(registerBigPresentImage)) {
                Glide.with(context)
                        .load(registerBigPresentImage)
                        .into(bigPresentImage);
            }
            String tipText = config.getLogintPageTip();
            if (!TextUtils.isEmpty(tipText)) {
                // A config tip "X" makes both register links read "去注册 X".
                get2188Text.setText("去注册 " + tipText);
                get2188SecondText.setText("去注册 " + tipText);
            }
        }
        // The phone field enables loginCodeText only at exactly 11 characters, and the code field
        // enables the submit button only at exactly 6.
        InputLengthWatcher phoneLengthWatcher = new InputLengthWatcher(loginCodeText, 11);
        InputLengthWatcher codeLengthWatcher = new InputLengthWatcher(loginButton, 6);
        accountEdit.addTextChangedListener(phoneLengthWatcher);
        codeEdit.addTextChangedListener(codeLengthWatcher);
        // Watchers fire only on later edits, so the enable rule is applied once here to the
        // restored, trimmed number.
        String num = accountEdit.getText().toString().trim();
        updateButtonState(num, loginCodeText, 11);
        updateButtonState(num, loginButton, 6);
    }

    /**
     * Builds a listener that drives the get-code button and the code section, then hands it to
     * UiUtils.startCountdown with the "REG_TIME" key and the retry label. Called from onResume and
     * after each successful code request.
     */
    private void startCountdown() {
        UiUtils.CountdownListener listener = new UiUtils.CountdownListener() {

            @Override
            public void onTick(int seconds) {
                // While ticks report time remaining, the code section is forced visible and the
                // code trigger and second register link are hidden. This is the same end state
                // that showCodeInput reaches by animation.
                if (seconds > 0) {
                    secLayout.setVisibility(View.VISIBLE);
                    loginCodeText.setVisibility(View.GONE);
                    goRegister2View.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(boolean isFinished) {
                // A finished countdown re-enables the button with its image background and gold
                // text; a running one disables it on a transparent background with grey text.
                if (isFinished) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundResource(R.mipmap.view_login_code);
                    getCodeButton.setTextColor(Color.parseColor("#dbbb7d"));
                } else {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundColor(Color.TRANSPARENT);
                    getCodeButton.setTextColor(Color.parseColor("#999999"));
                }
                Log.i("infos", "========" + isFinished);
            }

            @Override
            public void onReset(boolean isFinished) {
                // Reset restores the button's normal look but leaves its enabled state unchanged.
                getCodeButton.setBackgroundResource(R.mipmap.view_login_code);
                getCodeButton.setTextColor(Color.parseColor("#dbbb7d"));
                Log.i("infos", "=====isFinish===");
            }
        };
        UiUtils.startCountdown(getCodeButton, "REG_TIME", "重新获取", listener);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; the get-code and submit taps start their request first and then
        // record a statistics event.
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.ll_xy:
                Navigator.openWebPage(context, "https://www.partner-web.example/act/agree/index.html");
                break;
            case R.id.login_get_code:
                requestSmsCode();
                StatisticBean.onEvent("60", "1");
                break;
            case R.id.login_login:
                login();
                StatisticBean.onEvent("62", "1");
                break;
            case R.id.ll_login:
                isLogin = false;
                loginButton.setText("注册");
                titleText.setText("注册");
                break;
            case R.id.rel_telephone_1:
            case R.id.rel_telephone_2:
                // Both phone rows dial R.string.telephone_2 through the confirmation popup.
                showCallDialog(context.getResources().getString(R.string.telephone_2));
                break;
            case R.id.iv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_risk_hint:
                Navigator.openWebPage(context, "https://wap.company-web.example/client/warnBook");
                break;
            case R.id.tv_login_protocol:
                Navigator.openWebPage(context, "https://wap.company-web.example/client/regProtocol");
                break;
            case R.id.tv_login_code:
                showCodeInput();
                break;
            case R.id.ll_go_register_2:
            // Switches the visible layout to register mode without reloading. Unlike the register
            // branch of initView, it keeps the server section visible and leaves the phone rows
            // and isLogin as they are.
            case R.id.ll_go_register:
                titleText.setText("注册");
                bigPresentImage.setVisibility(View.VISIBLE);
                sameCardImage.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.VISIBLE);
                goRegisterView.setVisibility(View.GONE);
                loginButton.setText("注册");
                agreeLayout.setVisibility(View.VISIBLE);
                goRegister2View.setVisibility(View.GONE);
                ydlcText.setVisibility(View.GONE);
                break;
        }
    }

    private void requestSmsCode() {
        // Only the length is checked, so any 11-character entry is sent; shorter or longer input
        // gets a toast and no request.
        phone = accountEdit.getText().toString().trim();
        if (phone.length() != 11) {
            UiUtils.showShortToast("请输入正确的手机号码");
            return;
        }
        // Disabled before the request so repeated taps cannot send a second one while it is in
        // flight; handleResult turns it back on when the result arrives.
        getCodeButton.setEnabled(false);
        Task.getSmsCode(smsCodeTask, phone, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String desc) {
                UiUtils.showShortToast("验证码已发送，请注意查收");
                // The send time and number are stored before startCountdown is called with the
                // same key, and initView restores "REG_ACCOUNT" on the next visit.
                preferences.put("REG_TIME", System.currentTimeMillis());
                preferences.put("REG_ACCOUNT", phone);
                startCountdown();
                // Moves focus to the code field so the code can be typed straight away.
                codeEdit.requestFocus();
                StatisticBean.onEvent("61", "9");
                LoginFragment2.this.showToast("验证码已发送，请注意查收");
            }

            @Override
            public void showError(String desc) {
                // An error is shown twice, as a toast and as an alert, and logged with its message
                // as statistics event 61.
                LoginFragment2.this.showToast(desc);
                UiUtils.showAlertMessage(desc);
                StatisticBean.onEvent("61", "10", "msg", desc);
            }

            @Override
            public void handleResult(AsyncResult result) {
                // Re-enables the button before every outcome is dispatched, so a failed request
                // cannot leave it stuck disabled while a started countdown can still disable it.
                getCodeButton.setEnabled(true);
                super.handleResult(result);
            }
        });

    }

    /**
     * Validates an 11-character phone and a 6-character code, reports a device event through
     * FMAgent, then submits. Each failed check shows a toast and stops before any request.
     */
    private void login() {
        phone = accountEdit.getText().toString().trim();
        if (phone.length() != 11) {
            UiUtils.showShortToast("请输入正确的手机号码");
            return;
        }

        String smsCode = codeEdit.getText().toString().trim();
        if (smsCode.length() != 6) {
            UiUtils.showShortToast("请输入正确的验证码");
            return;
        }
        String ip = NetworkUtils.getIpAddress(context);
        Log.i("infos", ip + "-----");
        FMAgent.onEvent(getActivity());
        Task.login(loginTask, phone, smsCode, "", new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                PrefsStore.getDefault();
                // The user is saved first because the preference key written below is built from
                // UserSession's user id.
                UserSession.saveUser(user);
                // Listeners on the event bus tag "login_success" and receivers of the broadcast
                // action both learn of the login.
                EventBus.getDefault().post("001", "login_success");
                Intent intent = new Intent("cn.stlc.app.login.success");
                activity.sendBroadcast(intent);
                LoginFragment2.this.showToast(user.loginTypeTip);

                if (isLogin) {
                    MobclickAgent.onEvent(context, "login_confirm");
                } else {
                    MobclickAgent.onEvent(context, "register_confirm");
                }
                // Stored per user as the string "true" or "false".
                PrefsStore.getDefault().put("first_check_ticket_" + UserSession.getUserId(), user.isLoginedApp() + "");
                // A page that asked for login first ("ish5") opens now.
                if (!TextUtils.isEmpty(getArguments().getString("ish5"))) {
                    Navigator.openWebPage(context, getArguments().getString("ish5"));
                }
                // Login type 2 serializes an ActionTools of the guide project id, guide ad url and
                // current button text (for example "注册"). It opens the success page with that
                // JSON, then removes this fragment 200 ms later. Any other type just finishes.
                if (user.getLoginType() == 2) {
                    final ActionTools actionTools = new ActionTools();
                    actionTools.id = user.getGuideProjectId();
                    actionTools.url = user.getGuideAdUrl();
                    String loginBtnText = loginButton.getText().toString().trim();
                    actionTools.text = loginBtnText;
                    String text = JSON.toJSONString(actionTools);
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            CommonActivity at = ((CommonActivity) getActivity());
                            at.removeFragment(LoginFragment2.this);
                        }
                    };
                    Navigator.openLoginSuccess(context, text);
                    handler.postDelayed(runnable, 200);
                    // Records that a type 2 login completed, stored as the string "true".
                    PrefsStore.getDefault().put("first_registe_success_key", "true");
                } else {
                    finish();
                }
            }

            @Override
            protected void showError(String desc) {
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                // A failure raises an alert with the server's reason and logs it as statistics
                // event 63.
                UiUtils.showAlertMessage(reason);
                StatisticBean.onEvent("63", "10", "msg", reason);
            }
        });
    }


    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onKeyboardStateChanged(int state) {
    }


    /**
     * Dials R.string.telephone directly with ACTION_CALL. The popup from showCallDialog uses its
     * own callback and dials the number passed to it instead.
     */
    @Override
    public void onConfirm(int type) {
        String phoneNum = context.getResources().getString(R.string.telephone);
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * ACTION_CALL places the call without opening the dialer, so the platform requires the
     * CALL_PHONE permission. The popup is kept in phoneDialog and centred over rootView.
     */
    private void showCallDialog(final String phoneNum) {
        PhoneCallPopup.Callback callback = new PhoneCallPopup.Callback() {
            @Override
            public void onConfirm(int type) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        };
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_make_phone, null);
        phoneDialog = new PhoneCallPopup(activity, dialog, callback, phoneNum);
        phoneDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    private PhoneCallPopup phoneDialog = null;


    /**
     * Debounces edits: each change cancels the pending check and reposts it 200 ms later, so the
     * button state updates only once typing pauses. For example, typing 11 digits quickly runs one
     * check after the last digit and enables the watched view.
     */
    class InputLengthWatcher implements TextWatcher {
        private TextView watchedView;
        private int requiredLength;
        /**
         * Latest full text of the field, captured on each change and read by checkRunnable; unlike
         * the initial check in initView, it is not trimmed.
         */
        String text = "";

        public InputLengthWatcher(TextView tv, int length) {
            watchedView = tv;
            requiredLength = length;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString();
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, 200);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                updateButtonState(text, watchedView, requiredLength);
            }
        };
    }

    /**
     * An exact length match enables the view with the active background; any other length,
     * including empty, disables it with the grey one. With length 11, a 10-character number
     * disables it and an 11-character one enables it.
     */
    private void updateButtonState(String text, TextView view, int length) {
        if (text.length() == length) {
            view.setBackgroundResource(R.drawable.view_transection_bg);
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(R.drawable.shape_regist_gray_bg);
            view.setEnabled(false);
        }
    }

    private int parseIdCardGender(String idCard) {
        int gender = -1;
        if (idCard.length() == 18) {
            gender = (Integer.parseInt((idCard.substring(16, 17))) % 2 != 0) ? 1 : 0;
        } else if (idCard.length() == 15) {
            gender = (Integer.parseInt((idCard.substring(14))) % 2 != 0) ? 1 : 0;
        }
        return gender;
    }

    /**
     * Animates the code trigger away and hides it when the animation ends, and reveals the code
     * section. It slides in the button, agreement and code field, fades in the get-code button and
     * grows the divider line. A code is requested only if the get-code button is enabled, so a
     * running countdown or a request in flight skips the call.
     */
    private void showCodeInput() {
        Animation move = AnimationUtils.loadAnimation(context, R.anim.scale_login);
        move.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The trigger turns transparent and grey as soon as the animation starts, so it no
                // longer looks tappable while it shrinks.
                loginCodeText.setBackgroundResource(R.color.transparent);
                loginCodeText.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginCodeText.setVisibility(View.GONE);
            }
        });
        goRegister2View.setVisibility(View.GONE);
        loginCodeText.startAnimation(move);
        secLayout.setVisibility(View.VISIBLE);
        Animation alpha = AnimationUtils.loadAnimation(context, R.anim.translate_login);
        Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_point_to_line);
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_2);
        loginButton.startAnimation(alpha);
        // One Animation instance is shared by three views, so they move in step.
        agreeLayout.startAnimation(alpha);
        codeEdit.startAnimation(alpha);
        getCodeButton.startAnimation(fadeIn);
        lineView.startAnimation(scale);
        if (getCodeButton.isEnabled()) {
            requestSmsCode();
        }
    }
}
