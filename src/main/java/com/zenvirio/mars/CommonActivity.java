/*
 * Hosts a stack of BaseFragment screens inside one activity, with the list `screens` as the shared
 * state whose last element is the screen being shown. onCreate builds the first screen from the
 * launch intent, or after a restart rebuilds the list from fragments the manager restored in the
 * content container. pushFragment adds a screen by hiding the current one, and removeFragment,
 * closeFragment and onBackPressed pop screens and show the one below again. An empty list means
 * the activity finishes.
 */
package com.zenvirio.mars;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用页面容器：显示 "_CLASS" 指定的 BaseFragment，启动时的 extras 作为它的参数。
 * <p>
 * Its title bar is BaseActivity's (title, subtitle, back, right action); a screen that draws its
 * own bar hides it, all but the right action. Screens a hosted screen opens are stacked in the same activity
 * ({@link #pushFragment}); back goes to the screen on top first, then closes it, and the activity
 * finishes with its last screen. Extras it reads besides the screen's own: "_TITLE" (bar title),
 * "_ANIM" (false: no slide animation), "_TAG" (fragment tag), "IS_LOCK" (back twice exits).
 */
public class CommonActivity extends BaseActivity {

    /**
     * Open screens in push order, kept in step with the fragment transactions so
     * getCurrentFragment can read the top without asking the fragment manager.
     */
    private final List<BaseFragment> screens = new ArrayList<BaseFragment>();
    private View actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with App here and removed again in onDestroy, so the two calls must stay
        // paired.
        App.addActivity(this);
        Intent intent = getIntent();
        // The default is true, so only an explicit false suppresses the opening transition.
        if (!intent.getBooleanExtra("_ANIM", true)) {
            overridePendingTransition(0, 0);
        }
        // The bar views can only be found after the layout is set, and setTitle below relies on
        // them.
        setContentView(R.layout.activity_common);
        actionBar = findViewById(R.id.actionbar);
        leftLayout = findViewById(R.id.bar_left);
        titleView = (TextView) findViewById(R.id.bar_title);
        subtitleView = (TextView) findViewById(R.id.bar_subtitle);
        rightLayout = findViewById(R.id.bar_right_layout);
        rightTextView = (TextView) findViewById(R.id.bar_right_text);
        rightIconView = (ImageView) findViewById(R.id.bar_right_img);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(intent.getStringExtra("_TITLE"));

        // Only on first creation: on restore the manager has already re-added the fragments, so
        // building one again would stack a duplicate screen.
        if (savedInstanceState == null) {
            BaseFragment fragment = newScreen(intent);
            screens.add(fragment);
            replaceFragment(R.id.common_content, fragment);
        } else {
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    // Filtering by container id keeps other fragments the manager holds out of the
                    // screen stack.
                    if (f instanceof BaseFragment && f.getId() == R.id.common_content) {
                        screens.add((BaseFragment) f);
                    }
                }
            }
        }
    }

    /**
     * A missing "_CLASS" (null clazz), a class without a public no-argument constructor, or one
     * that is not a BaseFragment all end in the catch below and surface as
     * IllegalArgumentException.
     */
    private static BaseFragment newScreen(Intent intent) {
        Class<?> clazz = (Class<?>) intent.getSerializableExtra("_CLASS");
        BaseFragment fragment;
        try {
            fragment = (BaseFragment) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("_CLASS must name a BaseFragment: " + clazz, e);
        }
        // The whole extras bundle, including "_CLASS" and "_TITLE", becomes the screen's
        // arguments.
        fragment.setArguments(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        return fragment;
    }

    /** The screen on top, which Navigator opens further screens from. */
    public BaseFragment getCurrentFragment() {
        if (!screens.isEmpty()) {
            return screens.get(screens.size() - 1);
        }
        // Reached only when the list is empty, for example before onCreate has added a screen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.common_content);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    void setBarVisible(boolean visible) {
        if (actionBar != null) {
            actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows a screen on top of the current one, which is hidden until the new one closes. */
    void pushFragment(BaseFragment fragment) {
        // Read before the add, so this is the screen being covered, not the new one.
        BaseFragment top = getCurrentFragment();
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // The lock and the hidden right action follow the new screen; a missing "IS_LOCK" counts
        // as false.
        setLocked(args.getBoolean("IS_LOCK", false));
        setRightVisible(false);
        fragment.setFragmentTag("");
        FragmentTransaction transaction = beginAnimatedTransaction(args.getBoolean("_ANIM", true));
        if (top != null) {
            // Hidden rather than removed, so the covered screen keeps its views and state and can
            // simply be shown again when the new one closes.
            transaction.hide(top);
        }
        transaction.add(R.id.common_content, fragment, fragment.getFragmentTag()).commitAllowingStateLoss();
        screens.add(fragment);
    }

    /** A screen closes: the activity finishes with its last screen. */
    void closeFragment(BaseFragment fragment) {
        // With [A], closing A finishes the activity; with [A, B], closing B goes to removeFragment
        // and A is shown again; with [A], closing some screen not in the list also goes to
        // removeFragment.
        if (screens.size() <= 1 && (screens.isEmpty() || screens.contains(fragment))) {
            finish();
        } else {
            removeFragment(fragment);
        }
    }

    @Override
    public BaseFragment removeFragment(BaseFragment fragment) {
        // Computed before the removal, because removing the fragment changes what
        // getCurrentFragment returns.
        boolean wasTop = fragment == getCurrentFragment();
        screens.remove(fragment);
        // Removing the last screen finishes the activity without running a transaction.
        if (screens.isEmpty()) {
            finish();
            return fragment;
        }
        BaseFragment top = getCurrentFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
        // Only when the top screen was removed is the new top shown; removing a hidden lower
        // screen leaves the visible one alone.
        if (wasTop) {
            transaction.show(top);
        }
        transaction.commitAllowingStateLoss();
        if (wasTop) {
            // Mirrors pushFragment: the lock and bar state are reapplied for the screen that is
            // now on top, then the screen is asked to set up the host again.
            Bundle args = top.getArguments();
            setLocked(args != null && args.getBoolean("IS_LOCK", false));
            setRightVisible(false);
            top.applyHost();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = getCurrentFragment();
        // The top screen gets the first chance to consume back; true means it handled it.
        if (top != null && top.dispatchBack()) {
            return;
        }
        // With several screens back pops the top one; only the last screen falls through to the
        // activity's default back handling.
        if (screens.size() > 1) {
            removeFragment(top);
            return;
        }
        super.onBackPressed();
    }

    /** Results of what the activity itself started (pickers, popups) go to the screen on top. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment top = getCurrentFragment();
        // The support FragmentActivity puts a non-zero value in the upper 16 bits of requests
        // started from a fragment and routes those itself in super, so only the activity's own
        // requests are forwarded here.
        if ((requestCode >> 16) == 0 && top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
    }
}
