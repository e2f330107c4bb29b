/*
 * Gives every screen one base that routes framework callbacks into overridable hooks and keeps the
 * host in several alias fields. It also turns intents that name a screen class either into a push
 * on the current CommonActivity or into a new CommonActivity. Results travel one of two ways: a
 * stacked screen stores its code and data and hands them to its opener from onDestroy, while a
 * screen that owns its activity copies them into the activity result, which comes back through
 * onActivityResult(int, int, Intent). The opening code sets stacked, resultTarget and requestCode
 * on the new fragment before pushing it. lazyLoaded, shared by onViewCreated, setUserVisibleHint
 * and onDestroyView, keeps onLazyLoad to once per view.
 */
package com.zenvirio.mars;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvirio.mars.ui.MainActivity;

import unnamed.Navigator;

/**
 * 所有页面 Fragment 的基类。
 * <p>
 * Lifecycle: on attach the host is kept in {@link #context}/{@link #activity} and the arguments
 * (never null here) go to {@link #readArguments}; then {@link #createView}, {@link #initView},
 * the host's title bar ({@link #setupActionBar}), {@link #loadData}, and {@link #onLazyLoad} once
 * the page is first visible to the user.
 * <p>
 * An intent naming a BaseFragment class opens that screen through {@link CommonActivity} with
 * "_CLASS": inside a CommonActivity it is stacked on this screen in the same host, otherwise a new
 * CommonActivity is started. A screen opened for a result reports it with
 * {@link #setResult(int, Bundle)} and {@link #finish()}; the opener receives it in
 * {@link #onFragmentResult(int, int, Bundle)} as (reported code, code it was opened with, data).
 * <p>
 * Several hooks exist under more than one name (the screens use them all); each alias is called
 * by the hook before it, so overriding any one of them takes effect.
 */
public abstract class BaseFragment extends Fragment {

    /** No main tab is selected by {@link #replaceFragment(int, BaseFragment)}. */
    public static final int TAB_NONE = -1;

    /** Codes a screen reports with {@link #setResult(int, Bundle)}; same values as Activity's. */
    public static final int RESULT_OK = Activity.RESULT_OK;
    /** Reported when a screen closes without setting a result (e.g. back). */
    public static final int RESULT_CANCEL = Activity.RESULT_CANCELED;
    /**
     * Value 1 (RESULT_FIRST_USER), a failure code that differs from both OK (-1) and CANCELED (0).
     */
    public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER;
    /** Reported with a data bundle only the opener understands (e.g. the bank auth page). */
    public static final int RESULT_DATA = Activity.RESULT_FIRST_USER + 1;

    /** Reported codes as the openers test them (first argument of onFragmentResult). */
    public static final int REQUEST_PAY = RESULT_OK;
    /**
     * Same value as REQUEST_PAY and DEFAULT_REQUEST_CODE, so testing any of the three matches a
     * screen that reported RESULT_OK.
     */
    public static final int BASE_REQUEST_CODE = RESULT_OK;
    public static final int DEFAULT_REQUEST_CODE = RESULT_OK;
    public static final int REQUEST_BANK_AUTH = RESULT_DATA;
    /** The bank auth page reports RESULT_FAIL when the auth did not fail: the SMS code is next. */
    public static final int REQUEST_VERIFY_CODE = RESULT_FAIL;
    /** Code Navigator opens the login screen with. */
    public static final int GO_LOGIN = 32768;

    /** The host activity, as Context. */
    protected Context context;
    /**
     * Alias of context, assigned in the same place.
     */
    protected Context mContext;
    /** The host activity when it is a BaseActivity (all screens of the app). */
    protected BaseActivity activity;
    /**
     * Aliases of activity, all assigned together in onAttach; they are left unset when the host is
     * not a BaseActivity.
     */
    protected BaseActivity hostActivity;
    protected BaseActivity baseActivity;
    protected BaseActivity mActivity;
    /** Main-thread handler. */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Points to the same Handler instance as handler, so reassigning one of these fields does not
     * change the others.
     */
    protected Handler mHandler = handler;
    protected Handler uiHandler = handler;

    /** The "_TITLE" argument. */
    protected String title;
    /** Title of a web page, filled by the screens that show one. */
    protected String pageTitle;
    protected String titleText;
    /** Code a page reports when it succeeded. */
    protected int resultOk = RESULT_OK;

    /**
     * The screen's root view, set when the view is created and cleared in onDestroyView; several
     * methods take null here to mean there is no view yet.
     */
    private View contentView;
    /**
     * Empty means the host has set no tag, so getFragmentTag falls back to the arguments or the
     * class name.
     */
    private String fragmentTag = "";

    /** Opened on top of another screen in the same CommonActivity. */
    private boolean stacked;
    /**
     * Set only by the opener before the push: the screen that receives this screen's result, or
     * null when no result is expected.
     */
    private BaseFragment resultTarget;
    /**
     * The code this screen was opened with, handed back as the second argument of
     * onFragmentResult.
     */
    private int requestCode;
    /**
     * Starts as RESULT_CANCEL, so a stacked screen closed without setResult reports cancel with
     * null data.
     */
    private int resultCode = RESULT_CANCEL;
    private Bundle resultData;

    /**
     * Tells whether onLazyLoad has already run for the current view; it is reset in onDestroyView.
     */
    private boolean lazyLoaded;
    private boolean resumedOnce;

    // ------------------------------------------------------------------ lifecycle

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
        if (ctx instanceof BaseActivity) {
            activity = (BaseActivity) ctx;
            hostActivity = activity;
            baseActivity = activity;
            mActivity = activity;
        }
        // Missing arguments become an empty Bundle for the hooks. That Bundle is not stored, so
        // getArguments() can still return null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        title = args.getString("_TITLE");
        readArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the createView chain returns null the framework has no view, so onViewCreated, and
        // with it initView, applyHost and loadData, does not run.
        contentView = createView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Order matters: views are bound before the host bar is set up, because hasTitleBar looks
        // for R.id.rl_titlebar in the content view, and data loads only after both.
        initView(view);
        applyHost();
        if (isLoadable()) {
            loadData();
        }
        // A visible screen gets its lazy load at once, while a hidden pager page waits for
        // setUserVisibleHint(true). On the first bind lazyLoaded is still false, so loadData has
        // not called onPageShown, and onLazyLoad then calls it once.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only recorded, and onViewCreated reads it later.
        if (isVisibleToUser && contentView != null) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from another activity counts as being shown again.
        if (resumedOnce && !isHidden() && isRefreshEnabled()) {
            refresh();
        }
        // Set after the check, so the first resume after creation never refreshes.
        resumedOnce = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden screen again refreshes it only when its view exists and refreshing is
        // enabled, which by default it is not.
        if (!hidden && contentView != null && isRefreshEnabled()) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Reset so that a view created again gets its own onLazyLoad.
        lazyLoaded = false;
    }

    /**
     * A screen opened for a result inside the same host reports it here, after the subclass'
     * own onDestroy (which may still call setResult), unless the whole host is closing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The target is cleared before use, so the result is delivered at most once. It is dropped
        // when the opener is gone or being removed, or when the host activity is finishing.
        BaseFragment target = resultTarget;
        resultTarget = null;
        Activity host = getActivity();
        if (target != null && target.isAdded() && !target.isRemoving()
                && host != null && !host.isFinishing()) {
            target.dispatchResult(resultCode, requestCode, resultData);
        }
    }

    /** Results of screens started through the Activity mechanism come back as the Bundle hooks. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework passes (requestCode, resultCode), so the two are swapped here into the
        // (reported, opened-with) order of onFragmentResult, and the Intent's extras, or null,
        // become the data.
        dispatchResult(resultCode, requestCode, data != null ? data.getExtras() : null);
    }

    void dispatchResult(int reportedCode, int openedWith, Bundle data) {
        onFragmentResult(reportedCode, openedWith, data);
    }

    /** Title, back button and own-bar flag of this screen, applied to the host activity. */
    void applyHost() {
        // Child fragments leave the host bar alone, and so do hosts that are not a BaseActivity,
        // since activity is null for them.
        if (activity == null || getParentFragment() != null) {
            return;
        }
        if (activity instanceof CommonActivity) {
            ((CommonActivity) activity).setBarVisible(!hasTitleBar());
        }
        setupActionBar(activity);
    }

    // ------------------------------------------------------------------ hooks

    /** Arguments of the screen (never null), before any view exists. */
    protected void readArguments(Bundle arguments) {
        // Each hook of an alias chain calls the next by default: readArguments, initData,
        // initArguments, onInit, initLoaders. Overriding any one of them without calling super
        // cuts off those that follow it.
        initData(arguments);
    }

    protected void initData(Bundle arguments) {
        initArguments(arguments);
    }

    protected void initArguments(Bundle arguments) {
        onInit(arguments);
    }

    protected void onInit(Bundle arguments) {
        initLoaders(arguments);
    }

    protected void initLoaders(Bundle arguments) {
    }

    /** The content view of the screen. */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default content is null, meaning no view, unless a screen overrides one of the hooks
        // in this chain.
        return null;
    }

    /** Binds the views of the content view. */
    protected void initView(View view) {
        initViews(view);
    }

    protected void initViews(View view) {
        onViewReady(view);
    }

    protected void onViewReady(View view) {
        // The one-argument onViewCreated is an overload separate from the framework's two-argument
        // one, and it is the end of this chain.
        onViewCreated(view);
    }

    protected void onViewCreated(View view) {
    }

    /** Title shown by the host; by default the "_TITLE" argument. */
    protected String getTitle() {
        return getPageTitle();
    }

    protected String getPageTitle() {
        return getAnnotatedTitle();
    }

    protected String getAnnotatedTitle() {
        return getAnnotationTitle();
    }

    protected String getAnnotationTitle() {
        return getPageName();
    }

    protected String getPageName() {
        // End of the title chain: the _TITLE argument, which may be null.
        return title;
    }

    /** Sets up the host's title bar: title and back button, then the screen's own additions. */
    protected void setupActionBar(BaseActivity activity) {
        activity.setTitle(getTitle());
        activity.setLeftVisible(showBackButton());
        setupActivity(activity);
    }

    protected void setupActivity(BaseActivity activity) {
        initActivity(activity);
    }

    protected void initActivity(BaseActivity activity) {
        configureActivity(activity);
    }

    protected void configureActivity(BaseActivity activity) {
        setupToolbar(activity);
    }

    protected void setupToolbar(BaseActivity activity) {
        initTitleBar(activity);
    }

    protected void initTitleBar(BaseActivity activity) {
        setupTitleBar(activity);
    }

    protected void setupTitleBar(BaseActivity activity) {
        onAttachActivity(activity);
    }

    protected void onAttachActivity(BaseActivity activity) {
        // The static type BaseActivity selects the empty onAttach(BaseActivity) overload below,
        // not the framework's onAttach(Context).
        onAttach(activity);
    }

    protected void onAttach(BaseActivity activity) {
    }

    /** True when the screen draws its own title bar, so the host hides its bar. */
    protected boolean hasTitleBar() {
        return isTitleBarVisible();
    }

    protected boolean isTitleBarVisible() {
        return isShowHeader();
    }

    protected boolean isShowHeader() {
        return isHeaderEnabled();
    }

    protected boolean isHeaderEnabled() {
        // False before the view exists, or when the layout has no R.id.rl_titlebar.
        return contentView != null && contentView.findViewById(R.id.rl_titlebar) != null;
    }

    /** Whether the host shows its back button. */
    protected boolean showBackButton() {
        return isBackEnabled();
    }

    protected boolean isBackEnabled() {
        return !isMainTab();
    }

    /** A tab of the main screen: it has no way back. */
    protected boolean isMainTab() {
        return false;
    }

    /** Loads the screen's data once its views are bound; once shown, the page's data again. */
    protected void loadData() {
        onLoadData();
        // After the first show this also calls onPageShown, so a refresh reloads the visible
        // page's data; before the first show, onLazyLoad does that instead.
        if (lazyLoaded) {
            onPageShown();
        }
    }

    protected void onLoadData() {
        loadProjectData();
    }

    protected void loadProjectData() {
        loadUserInfo();
    }

    protected void loadUserInfo() {
    }

    /** Whether loadData runs when the views are bound. */
    protected boolean isLoadable() {
        return true;
    }

    /** Whether the data is loaded again each time the screen is shown again. */
    protected boolean isRefreshEnabled() {
        return shouldRefreshOnShow();
    }

    protected boolean shouldRefreshOnShow() {
        // False by default, so onResume and onHiddenChanged never refresh unless a screen
        // overrides this.
        return false;
    }

    /** Runs once, when the screen is first visible to the user (pages of a pager). */
    protected void onLazyLoad() {
        onPageShown();
    }

    protected void onPageShown() {
    }

    /** Back key; true when the screen consumed it. */
    protected boolean handleBack() {
        return onBackPressed();
    }

    protected boolean onBackPressed() {
        return handleBackPressed();
    }

    protected boolean handleBackPressed() {
        // False by default: the key is not consumed.
        return false;
    }

    /**
     * Result of a screen this one opened: (code the screen reported, code it was opened with,
     * its data).
     */
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // The chain goes from onFragmentResult to the Bundle overload of onActivityResult and then
        // to handleFragmentResult; that Bundle overload is separate from the framework's Intent
        // one.
        onActivityResult(resultCode, requestCode, data);
    }

    protected void onActivityResult(int resultCode, int requestCode, Bundle data) {
        handleFragmentResult(resultCode, requestCode, data);
    }

    protected void handleFragmentResult(int resultCode, int requestCode, Bundle data) {
    }

    /** A tab adapter of this screen has no page at a position; it is logged. */
    public void onMissingFragment() {
        Log.w(getClass().getSimpleName(), "tab page missing");
    }

    // ------------------------------------------------------------------ reload

    /** Loads the screen's data again. */
    public void refresh() {
        loadData();
    }

    protected void reload() {
        refresh();
    }

    protected void fetchPage() {
        refresh();
    }

    /** Same as reload, callable from any thread. */
    protected void retryLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached by the time the posted task runs, so isAdded
                // is checked first.
                if (isAdded()) {
                    refresh();
                }
            }
        });
    }

    /** The data arrived: the loading indicator goes and the content shows. */
    protected void showContent() {
        hideLoading();
        if (contentView != null) {
            // Only the root is made visible; child views the screen hid stay as they are.
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /** Place where a screen creates its network tasks; the base has none. */
    protected void initTasks() {
    }

    /** The user has logged in on this screen: it closes. */
    protected void onLoginSuccess() {
        // No data is reported, so the opener sees RESULT_OK with a null bundle.
        setResult(RESULT_OK, null);
        finish();
    }

    /** The chat service has no app key here: the user is offered the hotline or feedback instead. */
    protected void bindAppKey() {
        Navigator.callService(context);
    }

    // ------------------------------------------------------------------ views and messages

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = contentView != null ? contentView : getView();
        // Null when there is no view yet or no view has the id. The cast is unchecked, so a wrong
        // target type fails with ClassCastException where the result is assigned.
        return root == null ? null : (T) root.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    protected void showToast(String message) {
        // Empty text is ignored, and so is a missing context before attach.
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showAlertMessage(String message) {
        showToast(message);
    }

    protected void showMessage(String message) {
        showToast(message);
    }

    protected void showLoading() {
        // Only a BaseActivity host has the loading dialog; with any other host nothing happens.
        if (activity != null) {
            activity.showLoading();
        }
    }

    protected void hideLoading() {
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    protected void dismissLoading() {
        hideLoading();
    }

    /** Title and subtitle (null keeps none) on the host's bar. */
    protected void setTitle(String title, String subtitle) {
        if (activity != null) {
            activity.setTitle(title);
            if (subtitle != null) {
                activity.setSubtitle(subtitle);
            }
        }
    }

    // ------------------------------------------------------------------ navigation

    public void setFragmentTag(String tag) {
        fragmentTag = tag;
    }

    /** The tag given by the host, else the "_TAG" argument, else the class's simple name. */
    public String getFragmentTag() {
        // With no tag set and arguments holding _TAG "pay", the tag is "pay"; with neither, a
        // class PayFragment gives "PayFragment".
        if (!TextUtils.isEmpty(fragmentTag)) {
            return fragmentTag;
        }
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString("_TAG"))) {
            return args.getString("_TAG");
        }
        return getClass().getSimpleName();
    }

    @Override
    public void startActivity(Intent intent) {
        // Intents that name a BaseFragment open the screen without a result target; any other
        // intent goes to the framework unchanged.
        if (!openScreen(intent, null, 0)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // This screen becomes the result target. For other intents the framework delivers the
        // result through onActivityResult(int, int, Intent).
        if (!openScreen(intent, this, requestCode)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    protected void startFragmentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void openPage(Intent intent) {
        startActivity(intent);
    }

    protected void openIntent(Intent intent) {
        startActivity(intent);
    }

    protected void startPage(Intent intent) {
        startActivity(intent);
    }

    /** Stacks the given screen on this one in the same host; its result comes back here. */
    protected void startFragmentForResult(BaseFragment fragment, int requestCode) {
        // Only a CommonActivity can stack screens, so with any other host no screen is opened. The
        // fragment's own arguments are used as they are, without _CLASS.
        if (activity instanceof CommonActivity) {
            fragment.stacked = true;
            fragment.resultTarget = this;
            fragment.requestCode = requestCode;
            ((CommonActivity) activity).pushFragment(fragment);
        }
    }

    /**
     * Opens the screen an intent names when it is a BaseFragment class; false for any other
     * intent.
     */
    private boolean openScreen(Intent intent, BaseFragment target, int requestCode) {
        Class<? extends BaseFragment> clazz = fragmentClassOf(intent);
        if (clazz == null) {
            return false;
        }
        // A top-level screen inside a CommonActivity stacks the new screen in the same host; a
        // child fragment, or a screen in another host, starts a new CommonActivity instead.
        if (activity instanceof CommonActivity && getParentFragment() == null) {
            BaseFragment fragment;
            try {
                // Class.newInstance needs a public no-argument constructor; any failure becomes an
                // IllegalArgumentException that names the class.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot open " + clazz.getName(), e);
            }
            Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            // _CLASS is added to the arguments, matching the extra given to a new CommonActivity
            // below.
            args.putSerializable("_CLASS", clazz);
            fragment.setArguments(args);
            fragment.stacked = true;
            fragment.resultTarget = target;
            fragment.requestCode = requestCode;
            ((CommonActivity) activity).pushFragment(fragment);
        } else {
            // A copy of the intent keeps the caller's extras and flags but points at
            // CommonActivity, with the screen class passed as _CLASS.
            Intent host = new Intent(intent);
            host.setClass(getActivity(), CommonActivity.class);
            host.putExtra("_CLASS", clazz);
            if (target != null) {
                // super reaches the framework directly without a second pass through openScreen,
                // and the result returns through onActivityResult(int, int, Intent).
                super.startActivityForResult(host, requestCode);
            } else {
                super.startActivity(host);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends BaseFragment> fragmentClassOf(Intent intent) {
        // Implicit intents have no component and yield null, as do names that cannot be loaded or
        // that are not BaseFragment subclasses, so ordinary activities start normally.
        ComponentName component = intent.getComponent();
        if (component == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(component.getClassName());
            return BaseFragment.class.isAssignableFrom(clazz) ? (Class<? extends BaseFragment>) clazz : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The code and data this screen reports to the one that opened it. */
    protected void setResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
        // A stacked screen delivers its result later, from onDestroy. A top-level screen that is
        // not stacked also sets the activity result now, so the opener of its activity receives
        // it.
        if (!stacked && getActivity() != null && getParentFragment() == null) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtras(data);
            }
            getActivity().setResult(resultCode, intent);
        }
    }

    /** Closes this screen: it leaves its CommonActivity, or closes the activity hosting it. */
    public void finish() {
        // A top-level screen in a CommonActivity leaves through closeFragment; a child fragment,
        // or a screen in another host, finishes the whole activity.
        if (activity instanceof CommonActivity && getParentFragment() == null) {
            ((CommonActivity) activity).closeFragment(this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void goBack() {
        finish();
    }

    protected void finishFragment() {
        finish();
    }

    protected void onSubmitDone() {
        finish();
    }

    protected void onPayFinished() {
        finish();
    }

    /**
     * This screen takes the place of the one that opened it: the opener leaves the host and gets
     * no result. A given fragment then takes this screen's place, and a tab other than TAB_NONE
     * is selected on the main screen.
     */
    protected void replaceFragment(int tab, BaseFragment fragment) {
        BaseFragment opener = resultTarget;
        // Clearing resultTarget first means the removed opener gets no result from this screen.
        resultTarget = null;
        if (opener != null && activity instanceof CommonActivity) {
            ((CommonActivity) activity).removeFragment(opener);
        }
        // The replacement is pushed before this screen is removed and has no result target; with a
        // null fragment, this screen stays.
        if (fragment != null && activity instanceof CommonActivity) {
            fragment.stacked = true;
            ((CommonActivity) activity).pushFragment(fragment);
            ((CommonActivity) activity).removeFragment(this);
        }
        if (tab != TAB_NONE) {
            // MainActivity is looked up by its simple name, and when none is found no tab
            // switches.
            MainActivity main = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
            if (main != null) {
                main.switchTabDelayed(tab);
            }
        }
    }

    /** The host's back key reaches the screen on top first. */
    boolean dispatchBack() {
        return handleBack();
    }
}
