/*
 * A menu screen of six rows. initView labels the version row with the installed version and routes
 * every row to onClick. onClick hands each row to a Navigator call, except the version row, which
 * runs checkVersion. Its UpdateChecker subclass compares the server's versionCode with the
 * installed one.
 */
package com.zenvirio.mars.ui.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.VersionBean;
import com.zenvirio.mars.net.task.Task;

import unnamed.AppConfig2;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.UpdateChecker;

/**
 * 更多：about, recommend to friends, feedback, the service hotline, settings and the version, whose
 * row checks user/checkVersion and offers a newer version's update.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private NetworkTask<VersionBean> versionTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        versionTask = new NetworkTask<VersionBean>(context, true);
    }

    @Override
    protected String getTitle() {
        return "更多";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView version = findView(R.id.more_version);
        // With appVersion "1.2.0", for example, the row reads "版本更新  V 1.2.0".
        version.setText("版本更新  V " + AppConfig2.appVersion);
        version.setOnClickListener(this);
        findView(R.id.more_about).setOnClickListener(this);
        findView(R.id.more_share).setOnClickListener(this);
        findView(R.id.more_feedback).setOnClickListener(this);
        findView(R.id.more_hotline).setOnClickListener(this);
        findView(R.id.more_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.more_about:
                Navigator.openAbout(context);
                break;
            case R.id.more_share:
                Navigator.openShare(context);
                break;
            case R.id.more_feedback:
                Navigator.openFeedback(context);
                break;
            case R.id.more_hotline:
                Navigator.callService(context);
                break;
            case R.id.more_version:
                checkVersion();
                break;
            case R.id.more_setting:
                Navigator.openSetting(context);
                break;
        }
    }

    private void checkVersion() {
        Task.checkVersion(versionTask, new UpdateChecker() {
            @Override
            public void onSuccess(VersionBean version) {
                // Example: a server versionCode of 12 against a local 12 shows "已是最新版本", while 13
                // does not. A null result also counts as up to date.
                if (version == null || version.versionCode <= AppConfig2.versionCode) {
                    showToast("已是最新版本");
                }
                // The base UpdateChecker still receives the result in every case, including the
                // up-to-date one.
                super.onSuccess(version);
            }

            @Override
            public void onUpdateDismissed() {
            }
        });
    }
}
