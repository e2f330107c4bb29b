/*
 * A six-digit payment password screen that runs one of four flows chosen by the "_TYPE" argument:
 * set, change, close or verify. Digits typed into a text field drive a dot indicator, and the
 * sixth digit triggers the current flow's action. Multi-step flows chain new instances of this
 * same fragment. Setting opens a confirm instance that carries the first entry in "_DATA".
 * Changing first checks the old password on the server, then opens an instance that holds it under
 * ORIGINAL, and that instance opens the confirm step. Each child reports back with a "modify"
 * boolean, which onFragmentResult uses to close the chain or reset the entry.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.PasswordView;

import unnamed.LogUtils;
import unnamed.NetworkTask;
import unnamed.UiUtils;
import unnamed.UserSession;

public class TradePasswordFragment extends BaseFragment {
    private static final String ORIGINAL_KEY = "ORIGINAL";
    private PasswordView passwordView;
    private TextView titleView;
    private TextView contentView;
    private TextView helpView;
    private TextView okButton;
    /**
     * 1表示设置密码
     * 2表示修改密码
     * 3关闭密码
     * 4验证密码
     */
    private int type = 1;
    /**
     * First entry of a new password, passed in as "_DATA". It is empty on the entry screen and
     * non-empty on the confirm screen, where the second entry must equal it.
     */
    private String payData;
    /**
     * Old password for the change flow, empty until the server has verified it. The close flow
     * overwrites it with the typed digits just before sending.
     */
    private String originalPassword;

    private NetworkTask<UserBean> setPayPasswordRequest;
    private NetworkTask<Object> validateRequest;
    /**
     * Shared by the change and close flows, because closing sends an empty new password through
     * the same modify call.
     */
    private NetworkTask<UserBean> modifyPayPasswordRequest;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setPayPasswordRequest = new NetworkTask<UserBean>(context, true);
        validateRequest = new NetworkTask<Object>(context, "安全验证密码中...");
        modifyPayPasswordRequest = new NetworkTask<UserBean>(context, true);
        type = bundle.getInt("_TYPE", 1);
        originalPassword = bundle.getString(ORIGINAL_KEY);
        payData = bundle.getString("_DATA");
    }

    @Override
    protected String getTitle() {
        // For type 2 the title reads as verification only while the old password is still unknown.
        // After that, each step shows the set title.
        switch (type) {
            case 1:
                return "设置支付密码";
            case 2:
                if (TextUtils.isEmpty(originalPassword)) {
                    return "验证支付密码";
                } else {
                    if (TextUtils.isEmpty(payData)) {
                        return "设置支付密码";
                    } else {
                        return "设置支付密码";
                    }
                }
            case 3:
                return "关闭密码";
            case 4:
                return "验证支付密码";
        }
        return "设置支付密码";
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_trade_password, parent, false);
    }

    @Override
    protected void initView(View view) {
        passwordView = findView(R.id.trade_password_view);
        contentView = findView(R.id.trade_password_content);
        titleView = findView(R.id.trade_password_title);
        helpView = findView(R.id.trade_password_help);
        okButton = findView(R.id.trade_password_ok);
        // Picks the prompt from the flow and step. On a confirm step the OK button is shown but
        // disabled until the second entry matches payData.
        switch (type) {
            case 1:  // 设置密码
                if (TextUtils.isEmpty(payData)) {
                    titleView.setText("请设置支付密码，建议勿与银行卡取款密码相同");
                } else {
                    titleView.setText("请再次输入支付密码");
                    okButton.setEnabled(false);
                    okButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2: // 修改密码
                if (TextUtils.isEmpty(originalPassword)) {
                    titleView.setText("请输入旧密码以验证身份");
                    helpView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(payData)) {
                        titleView.setText("请设置支付密码，建议勿与银行卡取款密码相同");
                        helpView.setVisibility(View.GONE);
                        okButton.setVisibility(View.GONE);
                    } else {
                        titleView.setText("请再次填写以确认");
                        helpView.setVisibility(View.GONE);
                        okButton.setEnabled(false);
                        okButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3: // 关闭密码
                titleView.setText("请输入密码以验证身份");
                break;
            case 4: // 验证支付密码
                titleView.setText("请输入密码以验证身份");
                break;
        }
        // Six dots, matching the length check in afterTextChanged.
        passwordView.setTotalNumber(6);
        // 监听文本框改变
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                LogUtils.debug(getTag(), String.valueOf(s.length()));
                okButton.setEnabled(false);
                passwordView.setNumber(s.length());

                // Only a full entry acts. With fewer than 6 digits the handler stops after
                // updating the dots.
                if (s.length() == 6) { // 数字个数等于6才去验证
                    UiUtils.hideSoftInput(contentView);
                    switch (type) {
                        case 1: // 设置密码
                            if (TextUtils.isEmpty(payData)) {
                                // First entry of a new password: opens a confirm instance with
                                // request code 5, carrying the digits in "_DATA".
                                Intent intent = new Intent(context, TradePasswordFragment.class);
                                intent.putExtra("_TAG", "TradePasswordFragmentConfim");
                                intent.putExtra("_DATA", s.toString());
                                intent.putExtra("_TYPE", 1);
                                intent.putExtra("_ANIM", false);
                                startFragmentForResult(intent, 5);
                            } else {
                                // On a mismatch the confirm screen closes with modify=false. Its
                                // parent then shows the help text and clears its field so the user
                                // can start again.
                                if (payData.equals(s.toString())) {
                                    okButton.setEnabled(true);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("modify", false);
                                    setResult(BaseFragment.RESULT_OK, bundle);
                                    finish();
                                }
                            }
                            break;
                        case 2: // 修改密码
                            if (TextUtils.isEmpty(originalPassword)) { // 未填写旧密码，去验证旧密码
                                // Old password not yet known, so the server checks it. On success
                                // a new instance holds it under ORIGINAL and is opened with
                                // request code 3.
                                validatePassword(s.toString(), new NetworkTask.ResponseHandler<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        Intent intent = new Intent(context, TradePasswordFragment.class);
                                        intent.putExtra("_TAG",
                                                "TradePasswordFragmentOne");
                                        intent.putExtra(ORIGINAL_KEY, s.toString());
                                        intent.putExtra("_TYPE",
                                                2);
                                        intent.putExtra("_ANIM", false);
                                        startFragmentForResult(intent, 3);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        super.onFailure(errorCode, errorMessage);
                                        // Error 20020 is handled as a wrong old password. Clearing
                                        // the field fires afterTextChanged again with length 0,
                                        // which empties the dots.
                                        if (20020 == errorCode) {
                                            helpView.setVisibility(View.VISIBLE);
                                            helpView.setText("原密码输入错误");
                                            contentView.setText("");
                                        }
                                    }
                                });
                            } else { // 已经填写旧密码进入修改密码模式
                                // Old password is known but no new one yet. The digits become
                                // "_DATA" for a confirm instance opened with request code 4, and
                                // ORIGINAL is passed along so the final request can send both.
                                if (TextUtils.isEmpty(payData)) { // 未设置新密码
                                    Intent intent = new Intent(context, TradePasswordFragment.class);
                                    intent.putExtra("_TAG", "TradePasswordFragmentTwo");
                                    intent.putExtra("_DATA", s.toString());
                                    intent.putExtra(ORIGINAL_KEY, originalPassword);
                                    intent.putExtra("_TYPE", 2);
                                    intent.putExtra("_ANIM", false);
                                    startFragmentForResult(intent, 4);
                                } else { // 已经设置新密码，去比较两次密码是否一致
                                    if (payData.equals(s.toString())) { // 两次密码一致
                                        okButton.setEnabled(true);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("modify", false);
                                        setResult(BaseFragment.RESULT_OK, bundle);
                                        finish();
                                    }
                                }
                            }
                            break;
                        case 3: // 关闭密码
                            // Closing has no confirm step. The typed digits are kept as the old
                            // password and the close request goes out at once.
                            originalPassword = s.toString();
                            closePayPassword();
                            break;
                        case 4: // 验证支付密码
                            validatePassword(s.toString(), new NetworkTask.ResponseHandler<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    // Writes true under "_DATA" in this fragment's own arguments.
                                    // onDestroy checks that same key, so the success value is not
                                    // replaced with false.
                                    Bundle bundle = getArguments();
                                    bundle.putBoolean("_DATA", true);
                                    setResult(BaseFragment.RESULT_OK, bundle);
                                    finish();
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    super.onFailure(errorCode, errorMessage);
                                    if (20020 == errorCode) {
                                        helpView.setVisibility(View.VISIBLE);
                                        helpView.setText("支付密码输入错误，请重新输入");
                                        contentView.setText("");
                                    }
                                }
                            });
                            break;
                    }
                }
            }
        });
        // Tapping the dots gives focus back to the text field and reopens the keyboard, so digits
        // can be typed.
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftInput(contentView);
                contentView.requestFocusFromTouch();
                contentView.requestFocus();
                UiUtils.showSoftInput(contentView);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the set and change flows use OK, and it is only enabled after a confirm
                // match, so payData holds the agreed new password.
                switch (type) {
                    case 1:
                        setPayPassword();
                        break;
                    case 2:
                        modifyPayPassword();
                        break;
                }
            }
        });
        UiUtils.showSoftInput(contentView);
    }

    /**
     * Sends the new password (payData) with the old one. On success it returns modify=true, which
     * each parent in onFragmentResult passes up before finishing, so the whole chain closes.
     */
    protected void modifyPayPassword() {
        Task.modifyPayPassword(modifyPayPasswordRequest, payData, originalPassword, new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("modify", true);
                setResult(BaseFragment.RESULT_OK, bundle);
                UiUtils.showShortToast("修改成功");
                finish();
            }
        });
    }

    protected void setPayPassword() {
        // On success the returned user is saved to the session before the screen returns
        // modify=true.
        Task.setPayPasswrod(setPayPasswordRequest, payData, new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                LogUtils.debug(getTag(), data.toString());
                UserSession.saveUser(data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("modify", true);
                setResult(BaseFragment.RESULT_OK, bundle);
                UiUtils.showShortToast("设置成功");
                finish();
            }
        });
    }

    protected void validatePassword(String password, NetworkTask.ResponseHandler<Object> handler) {
        // Shared by the change and verify flows. The caller's handler decides what success and
        // error 20020 mean.
        Task.validate(validateRequest, password, handler);
    }

    private void closePayPassword() {
        // Closes the password by sending an empty new password with the one just typed. On success
        // the user is saved and the screen finishes without setting a result.
        Task.modifyPayPassword(modifyPayPasswordRequest, "", originalPassword, new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                UserSession.saveUser(data);
                UiUtils.showShortToast("关闭成功");
                finish();
            }
        });
    }

    /**
     * 处理在onStartActivityForResult After
     */
    @Override
    protected void onFragmentResult(final int requestCode, final int resultCode, final Bundle data) {
        // Hides any help text first. A cancel is passed up unchanged. Otherwise data must be
        // non-null, because "modify" is read from it directly.
        LogUtils.debug(getTag(), getTag() + requestCode);
        helpView.setVisibility(View.GONE);
        if (requestCode == RESULT_CANCEL) {
            setResult(RESULT_CANCEL, null);
            finish();
        } else {
            boolean changed = data.getBoolean("modify", false);
            switch (resultCode) {
                // On success the child's bundle is passed up and this screen finishes, so the
                // chain unwinds. On a mismatch the help text shows and the field is cleared for
                // another try.
                case 5:
                    if (changed) {
                        helpView.setVisibility(View.GONE);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        helpView.setVisibility(View.VISIBLE);
                        contentView.setText("");
                    }
                    break;
                case 4:
                    if (changed) {
                        helpView.setVisibility(View.GONE);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        helpView.setVisibility(View.VISIBLE);
                        contentView.setText("");
                    }
                    break;
                case 3:
                    // This screen finishes whether or not the change succeeded. The child's bundle
                    // is passed up only when modify is true.
                    if (changed) {
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the text field still exists.
        UiUtils.hideSoftInput(contentView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The verify flow always returns a result. If the user leaves before verifying,
        // "_DATA"=false is added, so the caller gets an explicit false instead of a missing key.
        if (type == 4) {
            Bundle bundle = getArguments();
            if (!bundle.containsKey("_DATA")) {
                bundle.putBoolean("_DATA", false);
            }
            setResult(RESULT_OK, bundle);
        }
        super.onDestroy();
    }
}
