/*
 * Customer-service contact screen. The title bar's right button copies a fixed text to the
 * clipboard, then launches the main activity of the app with package com.tencent.mm. If that app
 * is not installed, a toast asks the user to install it.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.TitleBar;

public class WechatFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wechat, null);
    }

    @Override
    protected void initView(View view) {
        new TitleBar(view).setTitle("添加客服").setRightText("打开微信").setRightClickListener(new View.OnClickListener() {
            // ClipboardManager from android.content and ClipData need API level 11.
            @TargetApi(11)
            @Override
            public void onClick(View view) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // The copy happens before the install check, so the text stays on the
                    // clipboard even if the launch is skipped.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("simple text",
                            "example_wechat01"));
                    // Used only as an install check. If the package is absent,
                    // NameNotFoundException skips the launch and shows the toast.
                    packageManager.getPackageInfo("com.tencent.mm", 0);
                    Intent intent = new Intent();
                    // An explicit launcher component with ACTION_MAIN and CATEGORY_LAUNCHER opens
                    // the app's home screen. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "您未安装该应用,请先安装", Toast.LENGTH_SHORT).show();
                }
            }
        }).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        }).build();
    }

    @Override
    protected String getTitle() {
        return "添加微信客服";
    }

    @Override
    protected void initActivity(BaseActivity activity) {
    }
}
