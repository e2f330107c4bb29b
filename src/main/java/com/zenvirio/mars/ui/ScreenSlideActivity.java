/*
 * Shows a four-page swipeable guide in a ViewPager. Each page is a ScreenSlidePageFragment that
 * receives the adapter as its click listener. A click either just finishes, when characteristicSet
 * is true, or runs checkFirstRun. checkFirstRun stores the current version code in PrefsStore and
 * opens the sudoku unlock screen or the main screen, depending on IS_FIRST and on whether a sudoku
 * password is stored. characteristicSet comes from the saved bundle or else the launching intent,
 * and is saved again in onSaveInstanceState.
 */
package com.zenvirio.mars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.fragment.ScreenSlidePageFragment;

import unnamed.Navigator;
import unnamed.AppConfig2;
import unnamed.PrefsStore;
import unnamed.UiUtils;

public class ScreenSlideActivity extends FragmentActivity {

    /**
     * Number of guide pages, used by getCount and by the dot loops.
     */
    private static final int PAGE_COUNT = 4;

    /**
     * The pager widget, which handles animation and allows swiping horizontally between pages.
     */
    private ViewPager viewPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter adapter;

    private ViewGroup pointLayout;

    /**
     * When true, a page click only closes this screen and skips the first-run routing.
     */
    private boolean characteristicSet = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("cg_characteristic", characteristicSet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        App.addActivity(this);

        // The saved bundle takes priority over the intent, so a recreated activity keeps the value
        // it had.
        if (savedInstanceState != null) {
            characteristicSet = savedInstanceState.getBoolean("cg_characteristic", false);
        } else {
            Intent intent = getIntent();
            characteristicSet = intent.getBooleanExtra("cg_characteristic", false);
        }

        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps every page fragment it creates in the fragment manager.
        adapter = new SlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // lastPosition becomes 4 once the pager rests on the last page (position 3, offset
                // 0). The next scroll with a positive pixel offset resets it to that scroll's
                // position. Example: at rest on page 3 it is 4; dragging back reports position 2
                // with an offset above 0, so it becomes 2.
                if (lastPosition == 4) {
                    if (positionOffsetPixels > 0) {
                        lastPosition = position;
                    }
                }
                if (lastPosition == 4 && positionOffsetPixels == 0) {
                }
                if (position == 3 && positionOffsetPixels == 0)
                    lastPosition = 4;
            }


            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < PAGE_COUNT; i++) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pointLayout = (ViewGroup) findViewById(R.id.slide_point_layout);
        // The dot indicator starts hidden.
        pointLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
    }

    /**
     * Builds one dot per page and selects the first. removeAllViews keeps a repeat call from
     * doubling the dots, and getChildAt(0) relies on PAGE_COUNT being at least 1.
     */
    private void initPoints() {
        pointLayout.removeAllViews();
        for (int i = 0; i < PAGE_COUNT; i++) {
            addPointView();
        }
        pointLayout.getChildAt(0).setSelected(true);
    }

    private void addPointView() {
        View pointView = new View(this);
        int width, height;
        // The dots are square with margins of half their width on each side. Example: if dipToPx
        // returns 20, each margin is 10, so neighbouring dots sit 20 apart.
        width = height = UiUtils.dipToPx(this, 10.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin = width / 2;
        layoutParams.rightMargin = width / 2;
        pointView.setLayoutParams(layoutParams);
        // The selector drawable changes the dot's look with the selected state set in initPoints.
        pointView.setBackgroundResource(R.drawable.glide_point_selector);
        pointLayout.addView(pointView);
    }

    /**
     * An inner (non-static) class, so onClick can read characteristicSet and call the activity's
     * finish and checkFirstRun.
     */
    class SlidePagerAdapter extends FragmentPagerAdapter implements View.OnClickListener {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the adapter itself so clicks on the page fragment come back to onClick.
            return ScreenSlidePageFragment.newInstance(position, this);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this,v);
            if (characteristicSet) {
                finish();
            } else {
                checkFirstRun();
            }
        }
    }

    /**
     * b is true when no sudoku password is stored; b1 is IS_FIRST, which defaults to true. When b1
     * is true, openSudokuUnlock gets 1. Otherwise a stored password sends 3 to it, and no password
     * opens the main screen.
     */
    public void checkFirstRun() {
        PrefsStore prefs = PrefsStore.getDefault();
        // Put current version code.
        prefs.put("SLIDE_VERSION", AppConfig2.versionCode);
        // Check sudoku lock passwd
        boolean b = TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""));
        boolean b1 = prefs.get("IS_FIRST", true);
        if (b1) {
            Navigator.openSudokuUnlock(this, 1);
        } else {
            if (!b) {
                Navigator.openSudokuUnlock(this, 3);
            } else {
                Navigator.openMain(this);
            }
        }
        // Runs after every branch, so the guide closes once routing has started.
        finish();
    }

    /**
     * Written only by onPageScrolled; Java allows a field to be declared after the code that uses
     * it.
     */
    private int lastPosition=0;
}
