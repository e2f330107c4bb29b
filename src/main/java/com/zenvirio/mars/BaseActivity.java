/*
 * Common base for the app's screens, layering shared behaviour over FragmentActivity. An IS_LOCK
 * extra, read from the launch intent, new intents and fragment arguments, turns Back into a
 * press-twice-to-exit action that calls App.exitApp. onStop and onResume time how long the app
 * stayed in the background and open the grid unlock screen after two minutes when a grid password
 * is stored. Touch events feed a gesture detector, built whenever content is set, that turns long
 * flings from a screen edge into the edge-swipe hooks. App's connection listener drives
 * networkAvailable and the network hooks, and the title-bar helpers skip views that are still
 * null.
 */
package com.zenvirio.mars;

import android.support.annotation.NonNull;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.ui.MainActivity;

import java.util.Date;
import java.util.List;

import unnamed.CommonConstants;
import unnamed.DialogUtils;
import unnamed.UiUtils;
import unnamed.PrefsStore;
import unnamed.Navigator;

public class BaseActivity extends FragmentActivity implements CommonConstants {
    /**
     * Computed once when the class loads, from App's instance, so App.onCreate must have run
     * first; edgeWidth is a quarter of it. Example: a 1080 px wide screen gives 270 px edges and
     * requires a fling longer than 540 px.
     */
    private static final int screenWidth = UiUtils.getScreenWidth(App.getInstance());
    private static final int edgeWidth = screenWidth / 4;

    protected BaseActivity selfActivity;

    protected View leftLayout;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView rightTextView;
    protected ImageView rightIconView;
    protected View rightLayout;

    protected FragmentManager fragmentManager;

    private boolean reserved;
    private GestureDetector gestureDetector;

    public int offsetX;
    public int offsetY;

    /**
     * Moment the app left the foreground, or null while no background interval is being timed.
     */
    Date stopTime = null;
    Date resumeTime = null;

    /**
     * Time of the last Back press in locked mode; starting at 0 means the first press always shows
     * the toast.
     */
    private long lastBackPressTime = 0;

    public boolean locked = false;

    /**
     * Written by App's connection listener just before onNetworkConnected or onNetworkDisconnected
     * is called.
     */
    protected boolean networkAvailable = true;

    Handler handler = new Handler();

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so onExtrasLoaded overrides see the lock flag before any
        // view or fragment exists.
        readLockState(getIntent().getExtras());
        super.onCreate(savedInstanceState);
        selfActivity = this;
        initViews();

        fragmentManager = getSupportFragmentManager();

        // Window features must be requested before content is set, so subclasses have to call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A new intent without IS_LOCK resets locked to false.
        readLockState(intent.getExtras());
    }

    private void readLockState(Bundle bundle) {
        // A null bundle is treated as empty, so the flag falls back to false. onExtrasLoaded is
        // called every time, including from the fragment helpers.
        if (bundle == null) {
            bundle = new Bundle();
        }
        locked = bundle.getBoolean("IS_LOCK", false);

        onExtrasLoaded();
    }

    protected void setLocked(boolean isLocked)
    {
        locked = isLocked;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Rebuilt on each call, so a later setContentView replaces the detector and its listener.
        initGestureDetector();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initGestureDetector();
    }

    /**
     * Like the other overloads this one builds the gesture detector.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initGestureDetector();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // gestureDetector is null until one of the setContentView overloads runs.
        gestureDetector.onTouchEvent(ev);
        // The detector only observes: its result is ignored and the event always continues to
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call and applies it to the shared
        // Resources, so system settings such as font scale are not reflected in this app's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults(); //设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // dx is the absolute horizontal travel between the fling's down and up events.
                // Example on a 1080 px screen: starting at x=100 and ending at 700 gives dx 600 >
                // 540 and a left-edge swipe; starting at 900 (past 810) and ending at 300 gives a
                // right-edge swipe.
                float dx = Math.abs(e2.getRawX() - e1.getRawX());
                if (e1.getRawX() < edgeWidth && dx > screenWidth / 2) {
                    onLeftEdgeSwipe();
                } else if (e1.getRawX() > screenWidth - edgeWidth && dx > screenWidth / 2) {
                    onRightEdgeSwipe();
                }
                // Returns the default result, so the fling is not marked as consumed.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    protected void onRightEdgeSwipe() {
    }

    protected void onLeftEdgeSwipe() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit, leaving the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void onExtrasLoaded() {
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The home/up button acts like Back, so locked screens apply the double-press rule here
        // too. The result is reported to the analytics agent on both paths.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
        }
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    private void initViews() {
    }

    boolean isMainActivityRunning() {
        return isActivityRunning(MainActivity.class);
    }

    boolean isActivityRunning(Class<?> classToCheck) {
        // Resolves the class to a component and looks through up to 100 running tasks for one
        // whose root activity is that component, so an instance above the root of a task is not
        // found. Returns false when the class doesn't resolve.
        Intent intentToCheck = new Intent(this, classToCheck);
        ComponentName comp = intentToCheck.resolveActivity(getPackageManager());
        if (comp != null) {
            ActivityManager mActivityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks =
                    mActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.equals(comp)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void onNetworkConnected() {
    }

    protected void onNetworkDisconnected() {
    }

    @Override
    public void onBackPressed() {
        // In locked mode, two presses within 2000 ms exit the app. Example: a press at 10000 ms
        // shows the toast and records that time; a press at 11500 ms (1500 ms later) calls
        // App.exitApp, while one at 12500 ms would show the toast again.
        if (locked) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime >= 2000) {
                UiUtils.showShortToast("再按一次退出应用");
                lastBackPressTime = currentTime;
            } else {
                App.exitApp();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (leftLayout != null) {
            if (visible) {
                leftLayout.setVisibility(View.VISIBLE);
            } else {
                leftLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setRightVisible(boolean visible) {
        if (rightLayout != null) {
            if (visible) {
                rightLayout.setVisibility(View.VISIBLE);
            } else {
                rightLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String text) {

        dismissLoadingDialog();
        DialogUtils.showProgress(this, text, false);
    }

    public void dismissLoadingDialog() {
        DialogUtils.dismissProgress();;
    }

    public void setRightAction(String text, final View.OnClickListener clickListener) {
        setRightAction(text, 0, clickListener);
    }

    public void setRightAction(int icon, final View.OnClickListener clickListener) {
        setRightAction("", icon, clickListener);
    }

    public void setRightAction(String text, int icon, final View.OnClickListener clickListener) {
        if (rightTextView != null) {
            // An icon takes precedence over text, and with icon 0 and empty text nothing changes.
            // Only rightTextView is null-checked, yet both branches use rightIconView and
            // rightLayout. The icon branch attaches the listener to the icon view, the text branch
            // to the whole right layout.
            if (icon > 0) {
                rightTextView.setVisibility(View.GONE);
                rightIconView.setVisibility(View.VISIBLE);
                rightIconView.setImageResource(icon);
                rightIconView.setOnClickListener(clickListener);

                setRightVisible(true);
            } else if (!TextUtils.isEmpty(text)) {
                rightTextView.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(View.GONE);

                rightTextView.setText(text);
                rightLayout.setOnClickListener(clickListener);

                setRightVisible(true);
            }
        }
    }

    public void setRightEnabled(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
        }
    }

    protected BaseFragment addFragment(int layoutId, BaseFragment fragment, boolean transition) {
        // Hides any right action, then lets the fragment's arguments replace the activity's lock
        // flag; an absent IS_LOCK clears it.
        setRightVisible(false);

        fragment.setFragmentTag("");

        readLockState(fragment.getArguments());

        try {
            // The fragment is pushed on the back stack under its empty tag. If commit throws, for
            // example after state has been saved, a new transaction is built and committed
            // allowing state loss.
            beginAnimatedTransaction(transition).add(layoutId, fragment, fragment.getFragmentTag()).addToBackStack(fragment.getFragmentTag()).commit();
        } catch (Exception e) {
            e.printStackTrace();
            beginAnimatedTransaction(transition).add(layoutId, fragment, fragment.getFragmentTag()).addToBackStack(fragment.getFragmentTag()).commitAllowingStateLoss();
        }
        return fragment;
    }

    protected BaseFragment addFragment(int layoutId, String title, BaseFragment fragment, boolean transition) {
        setRightVisible(false);

        // The tag is the title plus the class's simple name, e.g. title "Orders" and ListFragment
        // give "OrdersListFragment". Unlike the other overload, this add is not put on the back
        // stack.
        fragment.setFragmentTag(TextUtils.isEmpty(title) ? "" : title + fragment.getClass().getSimpleName());

        readLockState(fragment.getArguments());

        try {
            beginAnimatedTransaction(transition).add(layoutId, fragment, fragment.getFragmentTag()).commit();
        } catch (Exception e) {
            e.printStackTrace();
            beginAnimatedTransaction(transition).add(layoutId, fragment, fragment.getFragmentTag()).commitAllowingStateLoss();
        }
        return fragment;
    }

    public BaseFragment removeFragment(BaseFragment fragment) {
        try {
            // Commits allowing state loss and swallows any exception, returning the fragment
            // either way.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }

        return fragment;
    }

    public BaseFragment replaceFragment(int layoutId, BaseFragment fragment) {
        fragment.setFragmentTag("");

        readLockState(fragment.getArguments());

        // Always unanimated, committed allowing state loss, and not added to the back stack.
        beginAnimatedTransaction(false).replace(layoutId, fragment, fragment.getFragmentTag()).commitAllowingStateLoss();
        return fragment;
    }

    public FragmentTransaction beginAnimatedTransaction(boolean transation) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transation) {
            // The order is enter, exit, popEnter, popExit: new fragments slide in from the right,
            // and back navigation reverses it.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        return transaction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background interval is measured only when the app is in front. With no stopTime
        // recorded, stopTime becomes now, the difference is 0 and the else branch clears it.
        if (UiUtils.isAppOnTop(this)) {
            resumeTime = new Date(System.currentTimeMillis());

            if (stopTime == null) {
                stopTime = new Date(System.currentTimeMillis());
            }

            long date = resumeTime.getTime() - stopTime.getTime();
            if (date > 0) {
                // Integer division truncates: 119999 ms gives 1 minute and no unlock, while 120000
                // ms gives 2.
                long minute = date / (1000 * 60);

                stopTime = null;

                // 在后台超过2分钟且设置了九宫格密码时要求解锁
                if (minute >= 2 && !TextUtils.isEmpty((String) PrefsStore.getDefault().get("SUDOKO_PWD", ""))) {
                    Navigator.openSudokuUnlock(selfActivity, 3);
                    // Restarts the interval from now once the unlock screen has been opened.
                    stopTime = new Date(System.currentTimeMillis());
                }
            } else {
                stopTime = null;
            }
        }
        
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopTime = null;
        // Cleared first so that moving between this app's own screens starts no timer; a time is
        // recorded only when the app is no longer in front.
        if (!UiUtils.isAppOnTop(this)) {
            stopTime = new Date(System.currentTimeMillis());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and never reaches the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);
    }
}
