/*
 * Feeds a ViewPager from a list of fragments, returning the fragment at each position and the list
 * size as the page count.
 */
package com.priviren.llama.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter{
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    List<Fragment> fragments = new ArrayList<>();
    public FragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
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
