/*
 * Shows a tabbed pager under a title bar. readArguments takes a PagerTab that gives each tab a
 * label, a fragment class and an argument Bundle. initViews then builds a row of tab labels, a
 * sliding indicator and an XViewPager whose AdapterPager creates each tab's fragment by
 * reflection. Tabs and pager are linked both ways: tapping a label sets the pager's current item,
 * and PageChangeListener moves the selected state and animates the indicator on each page change.
 * readArguments must run before initViews, because the layout math and the adapter both read
 * tabData.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XTextView;
import com.zenvirio.mars.view.XViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.TitleBar;
import unnamed.UiUtils;

public class StonePagerFragment extends BaseFragment {

    private String title;

    public int tabPosition;
    /**
     * Tab to open first, read from "_SELECT_TAB" and 0 by default; it is ignored unless it is
     * below the adapter's page count.
     */
    public int selectedTab;
    /**
     * Page that the indicator and the selected label currently mark; onPageSelected reads it as
     * the animation start and then overwrites it.
     */
    private int currentPosition;
    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        title = arguments.getString("_TITLE");
        tabData = (PagerTab) arguments.getSerializable("_DATA");
        selectedTab = arguments.getInt("_SELECT_TAB", 0);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    private ViewGroup tabLayout;
    private View indicator;

    private XViewPager viewPager;
    private PagerTab tabData;

    @Override
    protected void initViews(View contentView) {

        String stoneRecord = context.getResources().getString(R.string.avaliable_record);
        new TitleBar(contentView).setTitle(stoneRecord).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        }).build();

        tabLayout = findView(R.id.pager_tab_layout);
        indicator = contentView.findViewById(R.id.pager_tab);
        // Each tab gets an equal slice of the screen width, and the indicator is two thirds of a
        // slice, centred in the first slice. For example, a 1080 px screen with 3 tabs gives a
        // slice of 360, a width of 240 and a left margin of 60. Later positions come from
        // translation, not from this margin.
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        float space = UiUtils.getScreenWidth(context) * 1f / tabData.getLenth();
        params.width = (int) (space / 3f * 2f);
        params.leftMargin = (int) ((space - params.width) / 2f);
        viewPager = findView(R.id.pager_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        AdapterPager adapterPager = new AdapterPager(getChildFragmentManager(), tabData);
        viewPager.setAdapter(adapterPager);
        // Keeps up to five pages on each side of the current one, so with six tabs or fewer no tab
        // fragment is dropped while swiping.
        viewPager.setOffscreenPageLimit(5);
        addTabViews();
        // When selectedTab is out of range the jump is skipped and the pager stays on page 0.
        if (selectedTab < adapterPager.getCount()) {
            viewPager.setCurrentItem(selectedTab);
        }
    }

    /**
     * Fills tabLayout as label, divider, label, …, label, so label i sits at child index i*2,
     * which onPageSelected relies on. With 3 tabs there are 5 children and the last label is child
     * 4. Each label's tag holds its tab index for the click handler.
     */
    private void addTabViews() {
        // Clears earlier children so that a repeated call does not duplicate labels.
        tabLayout.removeAllViews();
        for (int i = 0; i < tabData.getLenth(); i++) {
            XTextView tabView = (XTextView) LayoutInflater.from(context).inflate(R.layout.fragment_pager_tab, tabLayout, false);
            tabView.setText(tabData.tabs.get(i));
            tabView.setTag(i);
            tabLayout.addView(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    viewPager.getAdapter().getCount();
                    viewPager.setCurrentItem(index);
                }
            });
            // No divider follows the last label; attachToRoot true adds the divider straight into
            // tabLayout.
            if (i != tabData.getLenth() - 1) {
                LayoutInflater.from(context).inflate(R.layout.fragment_pager_divider, tabLayout, true);
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 屏幕宽度
         */
        private int tabWidth = 0;

        public PageChangeListener() {
            tabWidth = UiUtils.getScreenWidth(context);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Odd child indices are dividers, hence the doubling to find the old label.
            tabLayout.getChildAt(currentPosition * 2).setSelected(false);
            // Translates from the old slice to the new one, relative to where the indicator was
            // laid out; the int arithmetic truncates before the value becomes a float. With a
            // width of 1080 and 3 tabs, moving from tab 0 to tab 2 animates x from 0 to 720.
            TranslateAnimation animation = new TranslateAnimation(currentPosition * tabWidth / tabData.getLenth(), tabWidth * position / tabData.getLenth(), 0,
                    0);
            animation.setDuration(300);
            // The view itself never moves, so fillAfter is what keeps the indicator at the end
            // offset; without it the indicator would snap back to the first slice after 300 ms.
            animation.setFillAfter(true);
            indicator.startAnimation(animation);
            currentPosition = position;
            tabLayout.getChildAt(currentPosition * 2).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Describes all tabs as three parallel lists indexed by tab position, and add appends to all
     * three so they stay the same length. readArguments reads it through Serializable; the Parcel
     * form writes only tabs and bundles.
     */
    public static class PagerTab implements Parcelable, Serializable {
        private static final long serialVersionUID = 5554517450000129384L;

        List<Class<? extends Fragment>> clazzs = new ArrayList<Class<? extends Fragment>>();
        List<String> tabs = new ArrayList<String>();
        List<Bundle> bundles = new ArrayList<Bundle>();

        public PagerTab() {

        }

        /**
         * Rebuilds clazzs from the class that each bundle carries under KEY_FRAGMENT_CLASS,
         * because writeToParcel does not write the class list.
         */
        protected PagerTab(Parcel in) {
            tabs = in.createStringArrayList();
            bundles = in.createTypedArrayList(Bundle.CREATOR);
            for (int i = 0; i < bundles.size(); i++) {
                Bundle bundle = bundles.get(i);
                Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) bundle.get(KEY_FRAGMENT_CLASS);
                clazzs.add(fragmentClass);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(tabs);
            dest.writeTypedList(bundles);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PagerTab> CREATOR = new Creator<PagerTab>() {
            @Override
            public PagerTab createFromParcel(Parcel in) {
                return new PagerTab(in);
            }

            @Override
            public PagerTab[] newArray(int size) {
                return new PagerTab[size];
            }
        };

        /**
         * Tab count taken from the label list; AdapterPager counts clazzs instead.
         */
        public int getLenth() {
            return tabs.size();
        }


        /**
         * Appends one tab and returns this so calls can be chained. argument must not be null,
         * because it is written to here and later becomes the fragment's arguments.
         */
        public PagerTab add(Class<? extends Fragment> clazz, String tabName, Bundle argument) {
            tabs.add(tabName);
            clazzs.add(clazz);
            argument.putSerializable(KEY_FRAGMENT_CLASS, StoneListFragment2.class);
            bundles.add(argument);
            return this;
        }

        private static final String KEY_FRAGMENT_CLASS = "key_fragment_class";
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position. Each
     * fragment is therefore built once through its public no-arg constructor and given that tab's
     * Bundle as arguments.
     */
    public class AdapterPager extends FragmentPagerAdapter {

        private PagerTab pagerTab;

        public AdapterPager(FragmentManager fm, PagerTab tabData) {
            super(fm);
            this.pagerTab = tabData;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                fragment = pagerTab.clazzs.get(position).newInstance();
                Bundle bundle = pagerTab.bundles.get(position);
                fragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return pagerTab.clazzs.size();
        }

    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
