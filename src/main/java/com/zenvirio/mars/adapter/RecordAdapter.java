/*
 * Serves a caller-supplied list of fragments to a FragmentPagerAdapter, one page per entry in list
 * order.
 */
package com.zenvirio.mars.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.List;

public class RecordAdapter extends FragmentPagerAdapter {
    private View leftView;
    private View rightView;

    /**
     * Public, and read live by getItem and getCount. After any change in its size, call
     * notifyDataSetChanged on the adapter.
     */
    public List<Fragment> fragments;
    private Context context;


    public RecordAdapter(FragmentManager fm, final List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }



    @Override
    public int getCount() {
        return fragments.size();
    }

}
