/*
 * Edits the user's nickname. readArguments keeps the current name, initView puts it in the field,
 * and onClick checks the trimmed input before sending it. On success, an EventBus event tagged
 * PerVipFragment.VIP_TAG tells subscribers of that tag about the change.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.Task;

import org.simple.eventbus.EventBus;

import unnamed.NetworkTask;

/**
 * 修改昵称：starts with the current nickname ("_DATA"); the new one goes to user/changeNickname,
 * then the VIP page reloads ("006" on its tag) and this screen closes.
 */
public class EditResumeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The name from "_DATA". It may be null, in which case the field starts empty.
     */
    private String nickname;
    private EditText nickEdit;
    private NetworkTask<String> nickTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        nickname = arguments.getString("_DATA");
        nickTask = new NetworkTask<String>(context, true);
    }

    @Override
    protected String getTitle() {
        return "修改昵称";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_resume, container, false);
    }

    @Override
    protected void initView(View view) {
        nickEdit = findView(R.id.edit_resume_nick);
        if (!TextUtils.isEmpty(nickname)) {
            nickEdit.setText(nickname);
            // Puts the cursor after the existing text.
            nickEdit.setSelection(nickname.length());
        }
        TextView submit = findView(R.id.edit_resume_submit);
        submit.setText("保存");
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            showToast("请输入昵称");
            return;
        }
        // Trimmed input is compared, so " Tom " against "Tom" counts as unchanged and closes
        // without a request.
        if (nick.equals(nickname)) {
            finish();
            return;
        }
        Task.upDateNick(nickTask, nick, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("修改成功");
                // Posted before finish, so subscribers are told while this screen closes.
                EventBus.getDefault().post("006", PerVipFragment.VIP_TAG);
                finish();
            }
        });
    }
}
