/*
 * A login and registration screen: the user types an 11-character phone number, requests an SMS
 * code, and submits a 6-character code. initData reads the IS_LOGIN flag that picks the mode, and
 * initView shows the matching layout. Tapping ll_login switches the screen to register mode. A
 * successful code request stores the send time and number under REG_TIME and REG_ACCOUNT.
 * refreshGetCodeButton reads REG_TIME back to drive the resend cooldown, and initView reads
 * REG_ACCOUNT back to prefill the number. A successful login saves the user, then announces it
 * through EventBus and a broadcast. initData must run before initView, because initView reads the
 * preferences field that initData sets.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.SudokuUnlockActivity;
import com.zenvirio.mars.ui.fragment.ManagerGesturePassword;
import com.zenvirio.mars.widget.LinearLayoutView;

import luki.x.task.AsyncResult;

import org.simple.eventbus.EventBus;

import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.InterestCalculator;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.PhoneCallPopup;
import unnamed.PrefsStore;
import unnamed.UiUtils;
import unnamed.UserSession;

public class LoginFragment extends BaseFragment implements View.OnClickListener,
        PhoneCallPopup.Callback, LinearLayoutView.KeyboardStateListener {
    /**
     * EventBus tag that the login success handlers post under, with "001" as the payload.
     */
    public final static String LOGIN_SUCCESS = "login_success";
    public final static String CONNECT_SUCCESS = "connect_success";
    private EditText accountInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView submitButton;
    /**
     * Sends only SMS-code requests; loginTask is built with two extra flags and carries the login
     * request.
     */
    private NetworkTask<String> smsTask;
    private NetworkTask<UserBean> loginTask;
    private PrefsStore preferences;
    /**
     * Set by both requestSmsCode and doLogin before any network call. The SMS success callback
     * later reads it and stores it as REG_ACCOUNT.
     */
    private String phoneNumber;
    private ImageView backButton;
    private LinearLayout agreementLayout;
    private LinearLayout loginLayout;
    private CheckBox agreeCheckBox;
    private View rootView;
    private TextView titleView;
    /**
     * Defaults to login mode. After initData, the only assignment in this class sets it to false,
     * so the screen can move from login to register but not back.
     */
    private boolean isLogin = true;
    /**
     * Overwritten from the "ish5" extra; Bundle.getString returns null when that key is absent,
     * replacing the empty default.
     */
    private String h5Url = "";
    private TextView configText;
    private ImageView configIcon;
    private LinearLayout container;
    @Override
    protected void initData(Bundle bundle) {
        // The bundle is dereferenced directly, so callers must always supply arguments.
        super.initData(bundle);

        smsTask = new NetworkTask<>(context);
        loginTask = new NetworkTask<>(context, true, false);
        isLogin = bundle.getBoolean("IS_LOGIN", true);
        h5Url = bundle.getString("ish5");
        preferences = PrefsStore.getDefault();
        // Registers this fragment so it can receive EventBus posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getTitle() {
        return "登录注册";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the cooldown display on each resume, so a countdown started earlier continues
        // from the stored REG_TIME after the user leaves and returns.
        refreshGetCodeButton();
        if (isLogin) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {

        accountInput = (EditText) view.findViewById(R.id.login_account);
        codeInput = (EditText) view.findViewById(R.id.login_code);
        getCodeButton = (TextView) view.findViewById(R.id.login_get_code);
        submitButton = (TextView) view.findViewById(R.id.login_login);
        backButton = (ImageView) view.findViewById(R.id.back);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Prefills the last number a code was sent to, and puts the cursor at the end so typing
        // appends.
        accountInput.setText(preferences.get("REG_ACCOUNT", ""));
        accountInput.setSelection(accountInput.getText().length());

        agreementLayout = (LinearLayout) view.findViewById(R.id.ll_xy);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_login);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.ck_check);
        loginLayout.setOnClickListener(this);
        view.findViewById(R.id.rel_telephone).setOnClickListener(this);
        view.findViewById(R.id.rel_telephone_2).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_risk_hint).setOnClickListener(this);
        view.findViewById(R.id.tv_login_protocol).setOnClickListener(this);

        configText = (TextView) view.findViewById(R.id.tv_login_text);
        configIcon = (ImageView) view.findViewById(R.id.iv_login_config);

        // Login mode shows ll_login, which offers the switch to registration. Register mode shows
        // ll_xy with the agreement checkbox that doLogin checks.
        if (isLogin) {
            loginLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            titleView.setText("登录");
            submitButton.setText("登录");
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            titleView.setText("注册");
            submitButton.setText("注册");
        }
        InterestCalculator.showSecurityInfo(context, configIcon, configText);
    }

    /**
     * 获取验证码冷却倒计时
     */
    private void refreshGetCodeButton() {
        // Keyed on REG_TIME, the same preference the SMS success handler writes. While the
        // cooldown runs, the button is disabled and uses the grey shape background; when enabled,
        // it gets the selector background back.
        UiUtils.startCountdown(getCodeButton, "REG_TIME", "获取验证码", new UiUtils.CountdownListener() {
            @Override
            public void onReset(boolean reset) {
                getCodeButton.setBackgroundResource(R.drawable.btn_recharge_bg_selector);
            }

            @Override
            public void onStateChanged(boolean enable) {
                if (enable) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundResource(R.drawable.btn_recharge_bg_selector);
                } else {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundResource(R.drawable.shape_resource_registe_bg);
                }
            }

            @Override
            public void onTick(int remainSecond) {
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            // Switches to register mode in place. Without this flag change, doLogin would skip the
            // agreement check.
            case R.id.ll_login:
                isLogin = false;
                agreementLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                submitButton.setText("注册");
                titleView.setText("注册");

                break;
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.login_get_code:
                // The request is sent first and the analytics event is recorded afterwards,
                // whether or not the number passed validation.
                requestSmsCode();    // 获取验证码
                StatisticBean.onEvent("60", "1");
                break;
            case R.id.login_login:
                doLogin();    // 登录
                StatisticBean.onEvent("62", "1");
                break;
            case R.id.ll_xy:
                Navigator.openWebPage(context, "https://www.app-portal.example/act/agree/index.html");
                // 注册协议
                break;
            case R.id.rel_telephone:
                showCallDialog(context.getResources().getString(R.string.telephone));
                break;
            case R.id.rel_telephone_2:
                showCallDialog(context.getResources().getString(R.string.telephone_2));
                break;
            case R.id.tv_risk_hint:
                Navigator.openWebPage(context, "https://wap.service-site.example/client/warnBook");
                break;
            case R.id.tv_login_protocol:
                Navigator.openWebPage(context, "https://wap.service-site.example/client/regProtocol");
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        phoneNumber = accountInput.getText().toString().trim();
        // Only the length is checked: any 11 characters left after trimming pass, and the server
        // decides whether the number is real.
        if (phoneNumber.length() != 11) {
            UiUtils.showShortToast("请输入正确的手机号码");
        } else {

            // Disabled before the request so repeated taps cannot send duplicate SMS requests
            // while one is in flight.
            getCodeButton.setEnabled(false);
            getCodeButton.setBackgroundResource(R.drawable.shape_resource_registe_bg);
            Task.getSmsCode(smsTask, phoneNumber, new NetworkTask.ResponseHandler<String>() {
                // A field of this handler, so each request tracks its own result; onSuccess sets
                // it and onComplete reads it.
                private boolean sent;

                @Override
                public void onSuccess(String data) {
                    sent = true;
                    UiUtils.showShortToast("验证码已发送，请注意查收");
                    // The timestamp is written before refreshGetCodeButton runs, so the cooldown
                    // counts from this send.
                    preferences.put("REG_TIME", System.currentTimeMillis());
                    preferences.put("REG_ACCOUNT", phoneNumber);
                    refreshGetCodeButton();
                    // Moves focus to the code field so the user can type the received code
                    // straight away.
                    codeInput.requestFocus();
                    StatisticBean.onEvent("61", "9");
                    showMessage("验证码已发送，请注意查收");
                }

                @Override
                public void showError(String message) {
                    showMessage(message);
                    UiUtils.showAlertMessage(message);
                    StatisticBean.onEvent("61", "10", "msg", message);
                }

                @Override
                public void onComplete(AsyncResult ar) {
                    super.onComplete(ar);
                    // onComplete runs after both onSuccess and showError; the button is re-enabled
                    // here only when no code was sent, otherwise the countdown controls it.
                    if (!sent) {
                        getCodeButton.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Both modes require an 11-character number and a 6-character code. Register mode also
        // requires the agreement checkbox, and shows a dialog instead of sending when it is
        // unchecked.
        phoneNumber = accountInput.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            UiUtils.showShortToast("请输入正确的手机号码");
        } else if (!isLogin) {
            if (!agreeCheckBox.isChecked()) {
                // Attached to the top activity, not this fragment's activity; the click listener
                // captures the local dialog to dismiss it.
                MessageDialog dialog = new MessageDialog(App.getTopActivity());
                dialog.setTitle("请先阅读并同意《注册协议》");
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                String smsCode = codeInput.getText().toString().trim();
                if (smsCode.length() != 6) {
                    UiUtils.showShortToast("请输入正确的验证码");
                } else {
                    // Logs the device IP address with a dash suffix under the "infos" tag before
                    // each login attempt.
                    Log.i("infos", NetworkUtils.getIpAddress(context)+"-----");
                    // The FMAgent event is recorded before Task.login is called.
                    FMAgent.onEvent(getActivity());
                    // Registration uses the same login call as sign-in. The empty fourth argument
                    // is passed unchanged in both branches.
                    Task.login(loginTask, phoneNumber, smsCode, "", new NetworkTask.ResponseHandler<UserBean>() {
                        @Override
                        public void onSuccess(final UserBean userBean) {
                            PrefsStore.getDefault();
                            UserSession.saveUser(userBean);
                            // Other screens learn of the login through two channels: the EventBus
                            // post tagged LOGIN_SUCCESS and the system broadcast with this action.
                            EventBus.getDefault().post("001", LOGIN_SUCCESS);
                            activity.sendBroadcast(new Intent("cn.stlc.app.login.success"));
                            StatisticBean.onEvent("63", "9");
                            showMessage(userBean.loginTypeTip);
                            // isLogin is read when the response arrives, so the event name
                            // reflects the mode at that moment, not when the request was sent.
                            if (isLogin) {
                                MobclickAgent.onEvent(context, "login_confirm");
                            } else {
                                MobclickAgent.onEvent(context, "register_confirm");
                            }
                            onLoginSuccess();
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            UiUtils.showAlertMessage(message);
                            StatisticBean.onEvent("63", "10", "msg", message);
                        }

                        @Override
                        protected void showError(String text) {
                        }
                    });
                }
            }
        } else {
            // Login mode follows the same steps as the registration branch, without the agreement
            // check.
            String smsCode = codeInput.getText().toString().trim();
            if (smsCode.length() != 6) {
                UiUtils.showShortToast("请输入正确的验证码");
            } else {
                Log.i("infos", NetworkUtils.getIpAddress(context)+"-----");
                FMAgent.onEvent(getActivity());
                Task.login(loginTask, phoneNumber, smsCode, "", new NetworkTask.ResponseHandler<UserBean>() {
                    @Override
                    public void onSuccess(final UserBean userBean) {
                        PrefsStore.getDefault();
                        UserSession.saveUser(userBean);
                        EventBus.getDefault().post("001", LOGIN_SUCCESS);
                        activity.sendBroadcast(new Intent("cn.stlc.app.login.success"));
                        StatisticBean.onEvent("63", "9");
                        showMessage(userBean.loginTypeTip);
                        if (isLogin) {
                            MobclickAgent.onEvent(context, "login_confirm");
                        } else {
                            MobclickAgent.onEvent(context, "register_confirm");
                        }
                        onLoginSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        UiUtils.showAlertMessage(message);
                        StatisticBean.onEvent("63", "10", "msg", message);
                    }

                    @Override
                    protected void showError(String text) {
                    }
                });
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    protected boolean handleBack() {
        // A locked activity consumes the back press and skips all further handling.
        if (((BaseActivity) getActivity()).locked) {
            return true;
        }
        // Recorded for every back press that is not blocked by the lock.
        StatisticBean.onEvent("64", "1");
        // 已设置手势密码时，返回到手势密码解锁
        if (SudokuUnlockActivity.active
                && !TextUtils.isEmpty(preferences.get("SUDOKO_PWD", ""))
                && getFragmentManager().findFragmentByTag(ManagerGesturePassword.class.getSimpleName()) == null) {
            Navigator.openSudokuUnlock(context, 3);
        }
        return super.handleBack();
    }

    /**
     * 确认后拨打客服电话
     */
    @Override
    public void onConfirm(final int phone) {
        // Always dials R.string.telephone, whatever int is passed. ACTION_CALL dials immediately
        // and needs the CALL_PHONE permission.
        String phoneNumber = context.getResources().getString(R.string.telephone);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Holds the most recently shown call popup; each showCallDialog call replaces it.
     */
    private PhoneCallPopup phoneDialog = null;

    private void showCallDialog(final String phone) {
        // Each popup gets its own callback that captures the number it was opened for.
        // rel_telephone and rel_telephone_2 can therefore dial different numbers through the same
        // method.
        PhoneCallPopup.Callback callback = new PhoneCallPopup.Callback() {
            @Override
            public void onConfirm(int id) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        };
        // Inflated with no parent, because the popup supplies its own window.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_make_phone, null);
        this.phoneDialog = new PhoneCallPopup(this.activity, dialogView, callback, phone);
        // The popup is centred over rootView with no offset.
        VdsAgent.showAtLocation(phoneDialog, this.rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onKeyboardStateChanged(int state) {

    }

    /**
     * Returns 1 for an odd gender digit, 0 for an even one, and -1 for any length other than 15 or
     * 18. For an 18-character value, the 17th character (index 16) is read: '3' gives 1 and '4'
     * gives 0. For a 15-character value, the last character is parsed. A non-digit at that
     * position throws NumberFormatException, and a null input throws NullPointerException.
     */
    private int getIdCardGender(String identity) {
        int SEX = 0;
        // 返回1为男性 返回0为女性 返回-1 输入错误
        if (identity.length() == 18) {
            int i = Integer.parseInt(identity.substring(16, 17));
            SEX = i % 2 == 0 ? 0 : 1;
        } else if (identity.length() == 15) {
            int i = Integer.parseInt(identity.substring(14));
            if (i % 2 == 0) {
                SEX = 0;
            } else {
                SEX = 1;
            }
        } else {
            SEX = -1;
        }
        return SEX;
    }
}
