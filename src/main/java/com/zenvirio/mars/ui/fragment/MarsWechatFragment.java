/*
 * Helps the user reach an account in an external messaging app. One row copies the account name to
 * the clipboard and launches that app a second later; another link opens a guide page in the
 * in-app browser. Both views use this fragment as their click listener and onClick dispatches on
 * the view id. The lifecycle overrides only delegate to the superclass.
 */
package com.zenvirio.mars.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.Navigator;
import unnamed.TitleBar;

public class MarsWechatFragment extends BaseFragment implements View.OnClickListener {


  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);

  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_mars_wechat, container, false);
  }

  @Override
  protected void initViews(View view) {
    new TitleBar(view).setTitle("示例金融微信通知")
        .setLeftIcon(R.drawable.icon_back)
        .setLeftClickListener(new View.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            activity.onBackPressed();
          }
        }).build();
    // Registering this fragment for both ids is what routes these taps into onClick; any other id
    // falls through to the default branch.
    view.findViewById(R.id.rel_open).setOnClickListener(this);
    view.findViewById(R.id.tv_how).setOnClickListener(this);
  }

  @Override
  protected void loadData() {

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.rel_open:
        copyAndOpenWechat();
        break;
      case R.id.tv_how:
        Navigator.openWebPage(context, "https://web.finance-demo.example/guide/index.html");
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Starts the app by explicit component with MAIN/LAUNCHER, like a home-screen launch. NEW_TASK
   * puts it in its own task rather than on this app's back stack. Without that app installed
   * nothing opens; the account name is already copied.
   */
  private void launchWechat() {
    Intent intent = new Intent();
    ComponentName cmp = new ComponentName("com.tencent.mm",
        "com.tencent.mm.ui.LauncherUI");
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setComponent(cmp);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }

  private void copyAndOpenWechat() {
    // The clipboard write and the toast happen at once, so the user sees the message before the
    // app switch.
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setPrimaryClip(ClipData.newPlainText("text", "example_account"));
    showToast("微信公众号已复制，马上为您跳转至微信");
    // Handler() binds to the looper of the calling thread, here the UI thread handling the click,
    // so the launch runs there 1000 ms later. isAdded() guards that delayed run: if the fragment
    // was removed in the meantime, startActivity on a detached fragment would throw
    // IllegalStateException, so the launch is skipped.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isAdded()) {
          launchWechat();
        }
      }
    }, 1000);
  }
}
