/*
 * Feeds a fixed list of SListView pages to a ViewPager. Each page view doubles as its own key
 * object, so the pager adds, matches and removes pages by view identity.
 */
package com.zenvirio.mars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.view.SListView;

import java.util.List;

public class ChangeAdaphter extends android.support.v4.view.PagerAdapter {


    private List<SListView> pages;
    private Context context;

    public ChangeAdaphter(List<SListView> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Inserts the page at child index 0 and returns that same view, which is what lets
     * isViewFromObject compare by reference.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position),0);
        return pages.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view to remove is looked up by position in the list, so the list must not be
        // reordered while the pager is showing it.
        container.removeView(pages.get(position));
    }
}
