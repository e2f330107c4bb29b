/*
 * Shows the user's coupons in a four-page ViewPager and keeps a row of tab labels in step with it
 * both ways: a tab click moves the pager, and a page change recolours the tabs. Each page is a
 * list fragment given a "Type" argument. One request for unread counts decides whether dots appear
 * on the first three tabs.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.adapter.TabAdapter;
import com.zenvirio.mars.bean.InnerRedbagNewCoupon;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.base.ListFragment;
import com.zenvirio.mars.ui.fragment.base.ListFragmentCard;
import com.zenvirio.mars.ui.fragment.base.ListFragmentRead;
import com.zenvirio.mars.ui.fragment.base.NewCouponFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkTask;

/**
 * 我的红包：pages of red packets, interest coupons, cash coupons and the usable coupons
 * (status 0); a dot marks the first three when user/checkNewCoupon reports new ones.
 */
public class RedbagFragment extends BaseFragment implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.redbag_tab_0, R.id.redbag_tab_1, R.id.redbag_tab_2, R.id.redbag_tab_3};
    /**
     * There are only three dots, one for each tab that has an unread count; the fourth tab has
     * none, so DOT_IDS is shorter than TAB_IDS.
     */
    private static final int[] DOT_IDS = {R.id.redbag_dot_0, R.id.redbag_dot_1, R.id.redbag_dot_2};

    private ViewPager pager;
    private TextView[] tabs = new TextView[TAB_IDS.length];
    private NetworkTask<InnerRedbagNewCoupon> unreadTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        unreadTask = new NetworkTask<InnerRedbagNewCoupon>(context);
    }

    @Override
    protected String getTitle() {
        return "我的红包";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redbag, container, false);
    }

    @Override
    protected void initView(View view) {
        List<Fragment> pages = new ArrayList<Fragment>();
        // The Type values passed are 0, 1, 2 and then 0 again for the last page, so two pages
        // share type 0 but use different fragment classes.
        pages.add(page(new ListFragment(), 0));
        pages.add(page(new ListFragmentCard(), 1));
        pages.add(page(new ListFragmentRead(), 2));
        pages.add(page(new NewCouponFragment(), 0));

        pager = findView(R.id.redbag_pager);
        pager.setAdapter(new TabAdapter(getChildFragmentManager(), pages, this));
        // Keeping all four pages alive stops them from being destroyed and rebuilt as the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = findView(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        // Tab 0 is coloured here because the listener fires only when the page changes, not for
        // the first page.
        selectTab(0);
    }

    private static Fragment page(Fragment fragment, int type) {
        Bundle args = new Bundle();
        args.putInt("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is recoloured on each call, so exactly one tab, the selected one, is
            // orange2.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.orange2 : R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with each tab id; a click from any other view does
        // nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                pager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected void loadData() {
        Task.getReadCount(unreadTask, new NetworkTask.ResponseHandler<InnerRedbagNewCoupon>() {
            @Override
            public void onSuccess(InnerRedbagNewCoupon unread) {
                // The answer may arrive after the view is gone, so the method returns when
                // getView() is null instead of touching missing views.
                if (unread == null || getView() == null) {
                    return;
                }
                showDot(0, unread.getUnreadUserRedEnvelope());
                showDot(1, unread.getUnreadUserInterestCoupon());
                showDot(2, unread.getUnreadUserCashCoupon());
            }
        });
    }

    private void showDot(int tab, String unread) {
        // A count shows the dot unless it is null, empty or exactly "0". For example, "3" shows
        // the dot, "0" hides it, and "00" still shows it.
        boolean any = !TextUtils.isEmpty(unread) && !"0".equals(unread);
        findView(DOT_IDS[tab]).setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
