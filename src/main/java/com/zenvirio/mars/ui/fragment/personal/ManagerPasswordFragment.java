/*
 * Lets the user turn the trade password on or off and reach its modify and forget pages, each by
 * opening a password page with an _TYPE code. UserSession.isTestMode() is read as the on/off
 * state: onAttach sets the switch and shows or hides the two links from it, and the switch
 * listener compares the new check state against it. A toggle starts a flow only when the switch
 * disagrees with that state, so setting the checkbox to match it starts nothing.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.UserSession;

/**
 * 交易密码管理
 */
public class ManagerPasswordFragment extends BaseFragment implements View.OnClickListener {
    private CheckBox passwordSwitch;
    private View forgetPasswordView;
    private View modifyPasswordView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_password, container, false);
    }

    @Override
    protected void onAttach(BaseActivity activity) {
        super.onAttach(activity);
        // The modify and forget links are visible only while the password is on.
        if (UserSession.isTestMode()) {
            passwordSwitch.setChecked(true);
            modifyPasswordView.setVisibility(View.VISIBLE);
            forgetPasswordView.setVisibility(View.VISIBLE);
        } else {
            passwordSwitch.setChecked(false);
            modifyPasswordView.setVisibility(View.GONE);
            forgetPasswordView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitle() {
        return "管理密码";
    }

    @Override
    protected void initView(View container) {
        passwordSwitch = findView(R.id.manager_password_switch);
        modifyPasswordView = findView(R.id.manager_password_modify);
        forgetPasswordView = findView(R.id.manager_password_forget);

        modifyPasswordView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checking while already on, or unchecking while already off, does nothing; e.g.
                // with isTestMode() false, checking opens type 1 and unchecking opens nothing.
                if (isChecked && !UserSession.isTestMode()) {
                    startOpenPasswordFlow();
                } else if (!isChecked && UserSession.isTestMode()) {
                    startClosePasswordFlow();
                }
            }
        });
    }

    /**
     * 开关关闭时进入交易密码页面
     */
    private void startClosePasswordFlow() {
        // Type 3 marks the close flow; the open flow sends 1 and modify sends 2.
        Intent intent = new Intent(context, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 3);
        startPage(intent);
    }

    /**
     * 开关打开时进入交易密码页面
     */
    protected void startOpenPasswordFlow() {
        // Type 1 opens the flow that turns the password on.
        Intent intent = new Intent(context, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 1);
        startPage(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.manager_password_modify:  //修改交易密码
                intent = new Intent(context, TradePasswordFragment.class);
                intent.putExtra("_TYPE", 2);
                startPage(intent);
                break;

            case R.id.manager_password_forget:  //忘记交易密码
                // The forget page is a different fragment but receives the same _TYPE value 2 as
                // the modify page.
                intent = new Intent(context, ForgetPasswordFragment.class);
                intent.putExtra("_TYPE", 2);
                startPage(intent);
                break;
        }
    }

}
