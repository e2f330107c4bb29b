/*
 * Lets a signed-in user reset a forgotten trade password by proving the phone with an SMS code.
 * The phone number comes from UserSession when arguments are read, and the two NetworkTasks
 * created there carry the SMS request and the code check. The "get code" button asks
 * Task.getSmsCode for a code, and the submit button sends the phone and the typed code through
 * Task.login. A successful check saves the returned user to the session, opens the
 * password-setting step with _TYPE 1 and closes this screen.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;

import unnamed.NetworkTask;
import unnamed.UiUtils;
import unnamed.UserSession;

/**
 * 忘记交易密码：the user proves the account with an SMS code sent to its phone (user/getSmsCode,
 * checked by user/login); then a new pay password is set ({@link TradePasswordFragment} type 1, its
 * set step; type 2 would first ask for the forgotten one).
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

    private String phone;
    private EditText codeEdit;
    private TextView getCodeButton;
    private NetworkTask<String> smsTask;
    private NetworkTask<UserBean> verifyTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        phone = UserSession.getPhone();
        // Both tasks are built here, before initView, because the click handlers below pass them
        // to Task calls and expect them to exist.
        smsTask = new NetworkTask<String>(context, true);
        verifyTask = new NetworkTask<UserBean>(context, true);
    }

    @Override
    protected String getTitle() {
        return "忘记交易密码";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView phoneText = findView(R.id.forget_phone);
        // The number is shown masked, but the full number from the session is what the SMS and
        // check requests send.
        phoneText.setText(UiUtils.maskPhone(phone));
        codeEdit = findView(R.id.forget_code);
        codeEdit.setHint("请输入验证码");
        getCodeButton = findView(R.id.forget_get_code);
        getCodeButton.setText("获取验证码");
        getCodeButton.setOnClickListener(this);
        TextView submit = findView(R.id.forget_submit);
        submit.setText("下一步");
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_get_code) {
            // The button stays disabled while a code is requested, so repeated taps don't send
            // duplicate requests; only a failure enables it again.
            getCodeButton.setEnabled(false);
            Task.getSmsCode(smsTask, phone, new NetworkTask.ResponseHandler<String>() {
                @Override
                public void onSuccess(String data) {
                    showToast("验证码已发送");
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // The base handler runs first for its failure handling, and then the button is
                    // enabled again so the user can retry.
                    super.onFailure(code, errorMsg);
                    getCodeButton.setEnabled(true);
                }
            });
            return;
        }
        // The code is trimmed, so a code typed with stray spaces still passes, and input made only
        // of spaces counts as empty.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // The check goes through the login call with an empty password, so the SMS code alone
        // identifies the user.
        Task.login(verifyTask, phone, code, "", new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                // The returned user is saved before the next screen opens, so that screen finds
                // the updated session.
                UserSession.saveUser(user);
                Intent intent = new Intent(context, TradePasswordFragment.class);
                intent.putExtra("_TYPE", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
