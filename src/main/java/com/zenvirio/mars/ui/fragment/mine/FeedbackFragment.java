/*
 * Collects feedback text and a contact and submits them. initView fills the contact with the
 * session phone when a user is logged in. onClick checks that the text is not empty before sending
 * both fields, and the screen finishes only in the success handler.
 */
package com.zenvirio.mars.ui.fragment.mine;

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

import unnamed.NetworkTask;
import unnamed.UserSession;

/**
 * 意见反馈：the text and a contact (the user's phone by default) go to user/reportSuggest; the
 * screen closes once the server accepts them.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private EditText contentEdit;
    private EditText contactEdit;
    private NetworkTask<String> feedbackTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        feedbackTask = new NetworkTask<String>(context, true);
    }

    @Override
    protected String getTitle() {
        return "意见反馈";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    protected void initView(View view) {
        contentEdit = findView(R.id.feedback_content);
        contentEdit.setHint("请输入您的意见或建议");
        contactEdit = findView(R.id.feedback_contact);
        contactEdit.setHint("联系方式（手机号）");
        // A logged-out user starts with an empty contact field. Either way, the user may edit or
        // clear it.
        if (UserSession.isLoggedIn()) {
            contactEdit.setText(UserSession.getPhone());
        }
        TextView submit = findView(R.id.feedback_submit);
        submit.setText("提交");
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        // Only the content is required. The contact is sent trimmed, even if empty, and is not
        // checked.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        Task.feedback(feedbackTask, content, contactEdit.getText().toString().trim(), new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("感谢您的反馈");
                // On failure the screen stays open with the text kept, so the user can retry.
                finish();
            }
        });
    }
}
