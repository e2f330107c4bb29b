/*
 * Backs a FragmentStatePagerAdapter with a fragment list and reports null entries to the owning
 * BaseFragment.
 */
package com.zenvirio.mars.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvirio.mars.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor always replaces this empty default; passing null makes getCount throw
     * NullPointerException.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private final BaseFragment baseFragment;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments, BaseFragment baseFragment) {
        super(fm);
        this.fragments = fragments;
        this.baseFragment = baseFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A null slot calls onMissingFragment, but null is still returned to the pager.
        if (fragment == null) {
            baseFragment.onMissingFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
