/*
 * Main screen with four tabs on a FragmentTabHost; tab i takes its fragment class, icon and title
 * from index i of three arrays. onCreate binds the views and builds the tabs. It also registers a
 * connectivity receiver and the event bus, runs any ActionTools passed in the intent, and updates
 * the push registration if JPush is already connected. A red point for the mine entry is fetched
 * from the server on resume, on tab change and on a login event, but not while tab index 3 is
 * current. onDestroy undoes the receiver and event bus registrations.
 */
package com.zenvirio.mars.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MyPageRedPointBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.account.FindFragment;
import com.zenvirio.mars.ui.fragment.account.ResourceFragment;
import com.zenvirio.mars.ui.fragment.main.MyRecommendFragment;
import com.zenvirio.mars.ui.fragment.projectlist.ProjectListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.UserSession;
import unnamed.NetworkTask;
import unnamed.ConnectivityReceiver;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "WeakerAccess"})
public class MainActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener,
        View.OnClickListener {

    public static final String TAG = "MainActivity";

    // The TAB_ constants are 1-based. switchTabDelayed subtracts one, so TAB_MINE (4) selects tab
    // host index 3.
    public static final int TAB_HOME = 1;

    public static final int TAB_PROJECT = 2;

    public static final int TAB_FIND = 3;

    public static final int TAB_MINE = 4;

    /**
     * 当前选中的tab
     */
    public int selectedTab = 0;

    private ConnectivityReceiver connectivityReceiver;

    private TextView myPagePointView;

    private RelativeLayout greenHandLayout;

    private LinearLayout mineLayout;

    private boolean initialized = false;

    private FragmentTabHost tabHost;

    private int savedTab;

    // Created on the main thread with the activity and used to post the delayed tab switches.
    private Handler tabHandler = new Handler();

    // Parallel arrays: index i of fragmentClasses, tabIcons and tabTitles together make tab i.
    // initTabs loops over fragmentClasses.length, so all three must have the same length.
    @SuppressWarnings("rawtypes")
    private Class fragmentClasses[] = new Class[]{
            MyRecommendFragment.class,
            ProjectListFragment.class,
            FindFragment.class,
            ResourceFragment.class};

    private int tabIcons[] = new int[]{
            R.drawable.tab_recommend,
            R.drawable.tab_project,
            R.drawable.tab_find,
            R.drawable.tab_mine
    };

    private String tabTitles[] = new String[]{"首页", "理财", "发现", "我的"};

    // Indicator views in tab order, filled by initTabs.
    List<View> tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLocked(true);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            // Reads back the value written in onSaveInstanceState; getInt gives 0 if the key is
            // missing.
            selectedTab = savedInstanceState.getInt("selected_tab");
        }
        App.addActivity(this);
        // initGestureDetector binds the click targets, hides the green hand layout, requests the
        // red point and builds the tabs, so it must follow setContentView.
        initGestureDetector();

        setLeftVisible(false);

        connectivityReceiver = new ConnectivityReceiver(this);

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        handleIntent(getIntent());

        // Required for connectSuccess and loginSuccess to receive tagged events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // 注册
        if (JPushInterface.getConnectionState(selfActivity))
        {
            Log.i("connect", "true");
            // Registers with the server only if JPush already reports a connection. Otherwise
            // connectSuccess does it when a "connect_success" event carrying "001" arrives.
            Task.updateRegistration(new NetworkTask<String>(selfActivity, true), null);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setLocked(true);
        // A new intent can carry another ActionTools, which runs the same way as at launch.
        handleIntent(intent);
    }

    @Override
    public void onNetworkChanged() {
    }

    private void handleIntent(Intent intent) {
        // getSerializableExtra returns null when "_DATA" is absent, so a plain launch does
        // nothing.
        ActionTools actionTools = (ActionTools) intent.getSerializableExtra("_DATA");
        if (actionTools != null) {
            actionTools.doAction();
        }
    }

    private void reserved() {

    }

    private void initGestureDetector() {
        myPagePointView = (TextView) findViewById(R.id.tv_my_page_point);
        greenHandLayout = (RelativeLayout) findViewById(R.id.rel_green_hand);
        // tv_i_know_main and ll_to_mine share one onClick branch. greenHandLayout is also
        // registered but falls to the default case, so taps on it are taken without effect.
        findViewById(R.id.tv_i_know_main).setOnClickListener(this);
        findViewById(R.id.ll_to_mine).setOnClickListener(this);
        greenHandLayout.setOnClickListener(this);
        mineLayout = (LinearLayout) findViewById(R.id.ll_to_mine);
        mineLayout.setOnClickListener(this);
        greenHandLayout.setVisibility(View.GONE);
        // Starts the red point request before the tabs exist; its callback only touches
        // myPagePointView, which is bound above.
        refreshRedPoint();
        initTabs();
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        tabViews = new ArrayList<>();
        for (int i = 0; i < fragmentClasses.length; i++) {
            View tabView = createTabView(i);
            // The tag is the index as a string; the change listener compares it with "3" to detect
            // the mine tab.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i).setIndicator(tabView);
            String model = Build.MODEL;
            if (Build.VERSION.SDK_INT >= 14) {
                // Removes the divider lines between tab indicators on API 14 and later.
                tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }
            // FragmentTabHost creates each fragment from its class, with null arguments, only when
            // that tab is first shown.
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
            tabViews.add(tabView);
        }
        //设置tab索引改变的监听器  
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tag "3" is the ResourceFragment tab. Entering it hides the red point, and
                // switching to any other tab asks the server again.
                if (tabId.equals("3")) {
                    myPagePointView.setVisibility(View.GONE);
                } else {
                    refreshRedPoint();
                }
            }
        });
    }

    private View createTabView(int index) {
        // Inflated with a null parent, so the tab widget supplies the layout params rather than
        // the item layout's root.
        View view = getLayoutInflater().inflate(R.layout.item_tabhost, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab);
        imageView.setImageResource(tabIcons[index]);
        textView.setText(tabTitles[index]);
        return view;
    }

    // Example: switchTabDelayed(TAB_FIND) posts setCurrentTab(2) to run 200 ms later on
    // tabHandler. The index is passed on unchecked.
    public void switchTabDelayed(final int tabIndex) {
        final int index = tabIndex - 1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tabHost.setCurrentTab(index);
            }
        };
        tabHandler.postDelayed(runnable, 200);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.tv_i_know_main:
            case R.id.ll_to_mine:
                // Hides the green hand layout. A logged-out user is then moved to the mine tab,
                // while a logged-in user stays on the current tab.
                setGreenHandVisibility(View.GONE);
                if (!UserSession.isLoggedIn()) {
                    switchTabDelayed(TAB_MINE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("selected_tab", selectedTab + "=onSaveInstanceState===");
        // Saved so that onCreate can restore selectedTab after recreation.
        outState.putInt("selected_tab", selectedTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        if (tabHost != null) {
            // Tab index 3 is the mine tab; from any other tab, returning to this screen refreshes
            // the red point.
            if (tabHost.getCurrentTab() == 3) {
                // 当前在我的页面时不刷新红点
            } else {
                refreshRedPoint();
            }
        }
        // If the top activity in App's list is a CommonActivity, it is dropped from that list when
        // this screen comes back to the front.
        Activity activity = App.getTopActivity();
        if (activity != null && activity instanceof CommonActivity) {
            App.removeActivity(activity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver stays registered after
        // the activity is gone.
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        App.removeActivity(this);
    }

    public void onTabSelected(int position) {

    }

    @Subscriber(tag = "connect_success")
    private void connectSuccess(String string)
    {
        // Only the payload "001" triggers the registration update.
        if (string.equals("001"))
        {
            Task.updateRegistration(new NetworkTask<String>(selfActivity, true), null);
        }
    }

    @Subscriber(tag = "login_success")
    private void loginSuccess(String string)
    {
        if (string.equals("001"))
        {
            if (tabHost != null)
            {
                // Same rule as onResume: no refresh while tab index 3 is current.
                if (tabHost.getCurrentTab() == 3) {
                    // 当前在我的页面时不刷新红点
                } else {
                    refreshRedPoint();
                }
            }
        }
    }

    private void refreshRedPoint() {
        // Asynchronous request. onSuccess shows the point with getMyPackRedPointDesc text when
        // isMyPageRedPoint is true, and hides it otherwise.
        Task.getIsShowRedPointInMyPage(new NetworkTask<MyPageRedPointBean>(selfActivity),
                new NetworkTask.ResponseHandler<MyPageRedPointBean>() {
                    @Override
                    public void onSuccess(MyPageRedPointBean value) {
                        updateRedPoint(value);
                    }

                    @Override
                    public void onComplete(AsyncResult result) {
                        super.onComplete(result);
                    }

                    public void updateRedPoint(MyPageRedPointBean bean) {
                        if (bean.isMyPageRedPoint()) {
                            myPagePointView.setText(bean.getMyPackRedPointDesc());
                            myPagePointView.setVisibility(View.VISIBLE);
                        } else {
                            myPagePointView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void setGreenHandVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE or View.VISIBLE.
        greenHandLayout.setVisibility(visibility);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void resetCurrentTab(int index) {
        try {
            Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.setInt(tabHost, index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.set(tabHost, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
