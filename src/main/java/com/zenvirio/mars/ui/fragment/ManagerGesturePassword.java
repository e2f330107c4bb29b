/*
 * Lets the user turn on, change or recover a gesture password kept in PrefsStore under SUDOKO_PWD.
 * onResume reads that key whenever the screen comes back and sets the checkbox and the modify row
 * from it, so the screen reflects whatever the unlock screen saved meanwhile. Each of the three
 * rows opens another screen through Navigator, and back navigation goes to the unlock screen or to
 * the main screen depending on whether a password is stored.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import unnamed.Navigator;
import unnamed.PrefsStore;
import unnamed.TitleBar;

public class ManagerGesturePassword extends BaseFragment {
  private CheckBox gestureCheckBox;
  private View modifyView;
  private View forgetView;
  private PrefsStore preferenceStore;

  @Override protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    preferenceStore = PrefsStore.getDefault();
  }

  @Override protected String getTitle() {
    return "管理手势密码";
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_manager_gesture_password, container, false);
  }

  /**
   * Relies on initViews having assigned gestureCheckBox and modifyView. An absent or empty
   * password (default "") unchecks the box and hides the modify row; forgetView stays visible in
   * both cases.
   */
  @Override public void onResume() {
    super.onResume();
    String savedPassword = preferenceStore.get("SUDOKO_PWD", "");

    if (!TextUtils.isEmpty(savedPassword)) {
      gestureCheckBox.setChecked(true);
      modifyView.setVisibility(View.VISIBLE);
    } else {
      gestureCheckBox.setChecked(false);
      modifyView.setVisibility(View.GONE);
    }
  }

  @Override protected void initViews(View view) {
    new TitleBar(view).setTitle(getTitle())
        .setLeftIcon(R.drawable.icon_back)
        .setLeftClickListener(new View.OnClickListener() {
          @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            activity.onBackPressed();
          }
        })
        .build();

    gestureCheckBox = findView(R.id.manager_gesture_pwd_checked);
    modifyView = findView(R.id.manager_gesture_pwd_modify);
    forgetView = findView(R.id.manager_gesture_pwd_forget);

    // 设置手势密码
    gestureCheckBox.setOnClickListener(new View.OnClickListener() {
      // A CheckBox toggles itself before this runs, but the listener ignores that state and always
      // opens the unlock screen with argument 5; onResume later resets the box from the stored
      // password.
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Navigator.openSudokuUnlock(context, 5);
      }
    });
    // 修改手势密码
    modifyView.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Navigator.openSudokuUnlock(context, 2);
      }
    });

    // 忘记手势密码
    forgetView.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Navigator.openLogin(context, false, true);
      }
    });
  }

  /**
   * Picks the next screen from the stored password, then still returns the base class result, so
   * the caller's own back handling decides what else happens.
   */
  @Override protected boolean onBackPressed() {
    if (!TextUtils.isEmpty(preferenceStore.get("SUDOKO_PWD", ""))) {
      Navigator.openSudokuUnlock(context, 3);
    } else {
      Navigator.openMain(context);
    }
    return super.onBackPressed();
  }
}
