/*
 * Drives a nine-dot gesture screen whose behaviour is set by an integer mode read from saved state
 * or the launching intent, with 4 as the default. Each finished pattern reaches the lock listener,
 * which hashes it with MD5 and works against the hash stored under SUDOKO_PWD in PrefsStore. Modes
 * 1 and 5 with nothing stored take two matching draws and save the hash. Mode 2 checks the old
 * pattern and then switches to mode 1; modes 3 and 4 unlock; mode 5 with a stored hash clears it
 * after a match. The mode field is shared by the draw listener, both click handlers, back
 * handling, onResume and the login receiver, so changing it changes all of them.
 */
package com.zenvirio.mars.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.view.SudokuView;
import com.zenvirio.mars.view.XImageView;

import unnamed.LogUtils;
import unnamed.Md5Utils2;
import unnamed.Navigator;
import unnamed.PrefsStore;
import unnamed.StatusBarTint;
import unnamed.UiUtils;
import unnamed.UserSession;

/**
 * 设置/解锁 手势密码
 */
public class SudokuUnlockActivity extends ActionBarActivity {
    private static final String LOG_TAG = "SetSudokuUnlockActivity";
    private SudokuView lockView;
    private TextView hintView, managerView, logoutView;
    private PrefsStore prefs;
    private String firstDraw; // 第一次绘制的密码
    private String secondDraw; // 第二次绘制的密码
    /**
     * Last hash read from SUDOKO_PWD; an empty string means no gesture is set, and onResume and
     * mode 5 act on that case.
     */
    private String storedPassword = "";
    /**
     * Set only when mode 2 is read; readMode never clears it, so once true it stays for this
     * instance and stops mode 1 from opening the main page after a successful set.
     */
    private boolean reset;
    /**
     * Flow selector from 1 to 5. Values outside that range leave the views as the layout styles
     * them, and the draw listener does nothing for them.
     */
    private int mode;
    private String userKey;
    private int errorCount = 0;

    //是否 显示
    public static boolean active = false;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key readMode reads, so a recreated activity keeps its mode instead
        // of falling back to 4.
        outState.putInt("_TYPE", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Paired with the unregister in onDestroy; the receiver acts only while mode is 3 or 4.
        registerLoginReceiver(); //注册 登陆成功广播

        setContentView(R.layout.activity_sudoku_unlock);
        // 新建API,需要Api>=19，即SDK版本4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状体栏透明
            setTranslucentStatus(true);
        }
        // 需要通过设置状态栏颜色方法1和方法2兼容Api   设置状体栏
        StatusBarTint tintManager = new StatusBarTint(this);
        // 激活状态栏
        tintManager.setStatusBarEnabled(true);
        tintManager.setStatusBarColor(android.R.color.transparent);// 设置状态栏颜色

        userKey = UserSession.getPhone();
        prefs = PrefsStore.getDefault();
        // Clears the IS_FIRST flag each time this screen is created.
        prefs.put("IS_FIRST", false);
        // Needs prefs assigned above because readMode loads the stored hash. readMode also looks
        // up the views, so bindListeners must come after it or lockView would be null.
        readMode(getIntent(), savedInstanceState);
        bindListeners();
        active = true;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent-status bit, and AND with its complement clears only that
        // bit, leaving every other window flag as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void readMode(Intent intent, Bundle savedInstanceState) {
        // Saved state wins over intent extras, so after recreation the _TYPE written by
        // onSaveInstanceState is used. A missing bundle or key gives mode 4.
        Bundle bundle = savedInstanceState == null ? intent.getExtras()
                : savedInstanceState;
        if (bundle != null) {
            mode = bundle.getInt("_TYPE",
                    4);
        } else {
            mode = 4;
        }

        // Reloaded on every call so a new intent works against the current hash.
        storedPassword = prefs.get("SUDOKO_PWD", "");

        // 如果是手势密码的重置密码   2
        if (mode == 2) {
            reset = true;
        } else if (mode == 5) {
        }
        // Views are looked up again and restyled for the current mode each time readMode runs,
        // including from onNewIntent.
        bindViews();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Passing null makes readMode ignore saved state and take the mode from this intent's
        // extras.
        readMode(intent, null);
    }

    private void bindViews() {
        this.lockView = (SudokuView) findViewById(R.id.sudoku_unlock); //绘制九宫格
        this.hintView = (TextView) findViewById(R.id.sudoku_hint);  //提示
        this.logoutView = (TextView) findViewById(R.id.sudoku_logout); //跳过 \  重新登录
        this.managerView = (TextView) findViewById(R.id.sudoku_manager); //忘记密码
        XImageView icon = (XImageView) findViewById(R.id.sudoku_icon); //头像

        if (UserSession.isLoggedIn()) { //已经登陆
        }



        // Only the hint, logout and manager views change with mode. In modes 3 and 4 the logout
        // and manager texts are left as the layout gives them.
        switch (mode) {
        case 1: //第一次
            LogUtils.d(LOG_TAG, "第一次启动设置密码");
            hintView.setText(R.string.sudoko_draw_pwd_text1);
            hintView.setVisibility(View.VISIBLE);
            // In mode 1 the logout view acts as skip: its click opens the main page and finishes.
            logoutView.setText("跳过");
            logoutView.setVisibility(View.VISIBLE);
            // Starts empty and gets the set-again text once a first draw is held.
            managerView.setText("");
            managerView.setVisibility(View.VISIBLE);
            break;
        case 2:
            hintView.setText(R.string.sudoko_draw_pwd_text3);
            hintView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
            managerView.setText("");
            managerView.setVisibility(View.VISIBLE);
            break;
        case 3:
            hintView.setText(R.string.sudoko_draw_pwd_text1);
            if (!TextUtils.isEmpty(userKey)) {
            }
            hintView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
            managerView.setVisibility(View.VISIBLE);
            break;
        case 4:
        	 hintView.setText(R.string.sudoko_draw_pwd_text1);
	         hintView.setVisibility(View.VISIBLE);
	         logoutView.setVisibility(View.VISIBLE);
	         managerView.setVisibility(View.VISIBLE);
            break;
        case 5:
	        hintView.setText(R.string.sudoko_draw_pwd_text1);
	        hintView.setVisibility(View.VISIBLE);
	        // Mode 5 hides both text views, so neither click handler can be reached in this mode.
	        logoutView.setVisibility(View.GONE);
	        managerView.setVisibility(View.GONE);
        break;
        }
    }

    private void bindListeners() {
        lockView.setOnLockFinishListener(new SudokuView.OnLockFinishListener() {

            @Override
            public void onLockFinish(StringBuilder sb) {
                String lock = sb.toString();
                // A pattern string of three or fewer characters is rejected before any hashing.
                // For example, length 3 shows the less-than-four hint and clears the grid, with no
                // change to mode or held draws.
                if (lock.length() <= 3) {
                    hintView.setText(R.string.sudoko_draw_pwd_error_less_than_four);
                    lockView.reset();
                } else {
                    switch (mode) {
                    case 1: // 第一次
                        // A null firstDraw means this is the first of two draws. It is kept only
                        // as an MD5 hash, never as the raw pattern.
                        if (firstDraw == null) { //第一次绘制 
                            hintView.setText(R.string.sudoko_draw_pwd_text2);
                            managerView.setText(R.string.sudoko_set_again);
                            firstDraw = Md5Utils2.md5(lock); //存储第一次绘制图形
                            lockView.reset(); //重置
                        } else {
                            System.out.println("lockString1----------------");
                            secondDraw = Md5Utils2.md5(lock);
                            // The two draws are compared as hashes, so equal hashes mean the same
                            // pattern string was drawn twice.
                            if (secondDraw.equals(firstDraw)) { //两次图形一致
                                hintView.setText(R.string.sudoko_set_pwd_success);
                                prefs.put("SUDOKO_PWD",
                                        firstDraw); //存储绘制图形
                                // A first-time set opens the main page. After mode 2 has switched
                                // here, reset is true, so only RESULT_OK goes back to the caller.
                                if (!reset) {
                                    Navigator.openMain(SudokuUnlockActivity.this);  //打开主页
                                }
                                setResult(Activity.RESULT_OK);
                                finish();
                                lockView.reset();
                            } else {
                                // Clearing firstDraw restarts the sequence on mismatch, so the
                                // next draw counts as a new first draw.
                                firstDraw = null;
                                hintView.setText(R.string.sudoko_draw_pwd_error_entered_pwd_differ);
                                lockView.markError();
                            }
                        }
                        break;
                    case 2:
                        // Mode 2 must match the current gesture before a new one can be set; a
                        // wrong draw keeps the screen in mode 2.
                        if (!Md5Utils2.md5(lock).equals(storedPassword)) {//重绘图形的时候密码不相等
                            hintView.setText(R.string.sudoko_draw_pwd_text4);
                            lockView.markError();
                        } else {//重绘图形的时候密码相等
                            hintView.setText(R.string.sudoko_draw_pwd_text1);
                            // Switching to mode 1 reuses the two-draw set flow for the next
                            // patterns. The views keep their mode 2 styling, so the logout view
                            // stays hidden.
                            mode = 1;
                            lockView.reset();
                        }
                        break;
                    case 3:
                    case 4:
                        // A wrong draw increments errorCount and marks the grid, and the screen
                        // stays open for another try.
                        if (!Md5Utils2.md5(lock).equals(storedPassword)) {  //解锁图形不对 
                            hintView.setText(R.string.sudoko_login_error_endhint);
                            errorCount++;
                            lockView.markError();
                        } else {   //解锁一致
                            // Only mode 3 opens the main page after a match; mode 4 just finishes,
                            // which returns to the activity beneath.
                            if (mode == 3)
                                Navigator.openMain(SudokuUnlockActivity.this);
                            finish();
                            lockView.reset();
                        }
                        break;
                    case 5:
                        // With no stored hash, mode 5 runs the same two-draw set as mode 1 but
                        // never opens the main page. With a stored hash, a matching draw clears
                        // it.
                        if (TextUtils.isEmpty(storedPassword)) { //存储的密码空
                            if (firstDraw == null) { //绘制第一次图形
                                hintView.setText(R.string.sudoko_draw_pwd_text2);
                                managerView.setText(R.string.sudoko_set_again);
                                firstDraw = Md5Utils2.md5(lock); //存储图形
                                lockView.reset();
                            } else { //绘制第二次图形
                                secondDraw = Md5Utils2.md5(lock);

                                if (secondDraw.equals(firstDraw)) { //两次一致 重新设置密码
                                    hintView.setText(R.string.sudoko_set_pwd_success);
                                    prefs.put("SUDOKO_PWD",
                                            firstDraw); //存储
                                    // Recorded only after the new hash is saved.
                                    StatisticBean.onEvent("48",
                                            "7");

                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    lockView.reset();
                                } else {
                                    firstDraw = null;
                                    hintView.setText(R.string.sudoko_draw_pwd_error_entered_pwd_differ);
                                    lockView.markError();
                                }
                            }
                        } else {
                            if (!Md5Utils2.md5(lock).equals(storedPassword)) {//密码不相等的情况下  图形解锁
                                hintView.setText(R.string.sudoko_login_error_endhint);
                                lockView.markError();
                            } else {
                                // Writing an empty string is how the gesture is turned off;
                                // onResume and mode 5 read empty as no gesture.
                                prefs.put("SUDOKO_PWD", "");
                                setResult(Activity.RESULT_OK);
                                finish();
                                lockView.reset();
                                StatisticBean.onEvent("48",
                                        "8");
                            }
                        }
                        break;
                    }
                }
            }
        });

        this.logoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only modes 1, 3 and 4 act on this click; the others ignore it.
                switch (mode) {
                case 1:
                    Navigator.openMain(SudokuUnlockActivity.this);
                    finish();
                    break;
                case 3:
                case 4:
                    // This screen stays open. If a login success broadcast later arrives while
                    // mode is 3 or 4, the receiver finishes it.
                    Navigator.openLogin(SudokuUnlockActivity.this, false, true);
                    break;
                }
            }
        });

        this.managerView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (mode) {
                // Set again: discards the held first draw so the next pattern starts a new
                // two-draw sequence.
                case 1:
                    if (reset) {
                        firstDraw = null;
                        hintView.setText(R.string.sudoko_draw_pwd_text1);
                        managerView.setText("");
                    } else {
                        firstDraw = null;
                        hintView.setText(R.string.sudoko_draw_pwd_text1);
                        managerView.setText("");
                    }
                    break;
                case 3:
                case 4: //忘记密码
                	// Opens the forgotten-gesture flow without finishing this screen; onResume
                	// re-reads the hash when it returns.
                	Navigator.openGesturePassword(SudokuUnlockActivity.this);
                    break;
                case 5:
                    firstDraw = null;
                    hintView.setText(R.string.sudoko_draw_pwd_text1);
                    managerView.setText("");
                    break;
                }
            }
        });
    }

    /**
     * Time of the last back press in modes 3 and 4, in milliseconds. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        switch (mode) {
            case 3:
            case 4:
                long now = System.currentTimeMillis();
                // Two presses less than 2000 ms apart exit the app. For example, presses at 8500
                // and 10000 ms are 1500 apart and exit; presses at 8500 and 10500 ms are 2000
                // apart, so the toast shows again and 10500 becomes the new start.
                if (now - lastBackTime >= 2000) {
                    UiUtils.showShortToast("再按一次退出应用");
                    lastBackTime = now;
                } else {
                    App.exitApp();
                }
                break;
            default:
                LogUtils.i(LOG_TAG, "finish");
                // Back in mode 1 behaves like skip and opens the main page before finishing. The
                // other modes only finish.
                if (mode == 1) {
                    Navigator.openMain(SudokuUnlockActivity.this);
                }
                finish();
                break;
        }
    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "cn.stlc.app.login.success".equals(intent.getAction())) {
                // Only the locked modes react. A successful login replaces the gesture check, so
                // the stored gesture is dropped and the main page opens.
                if (mode == 3
                        || mode == 4) {
                    Navigator.openMain(SudokuUnlockActivity.this);
                    prefs.put("SUDOKO_PWD", "");
                    finish();
                }
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("cn.stlc.app.login.success");
        // Only this app's own login broadcast may open the main page and clear the gesture.
        if (Build.VERSION.SDK_INT >= 33) {
            // The three-argument form with RECEIVER_NOT_EXPORTED is used only on API 33 and above;
            // older releases take the two-argument form.
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    private void unregisterLoginReceiver() {
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; active is cleared only here.
        unregisterLoginReceiver();
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        // Re-read on each resume so a change to SUDOKO_PWD made while this screen was in the
        // background is seen.
        storedPassword = prefs.get("SUDOKO_PWD", "");
        // A locked mode with no stored gesture has nothing to check, so it goes straight to the
        // main page and finishes.
        if ((mode == 3
                || mode == 4)
                && TextUtils.isEmpty(storedPassword)) {
            Navigator.openMain(SudokuUnlockActivity.this);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
