/*
 * Pager adapter that serves the given fragment list by position and takes page titles from the
 * tab_titles string array.
 */
package com.zalrezo.elfin.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrezo.elfin.R;

import java.util.ArrayList;

/**
 * 主界面的页签：选项、说明
 */
public class TabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private String[] mTitles;

    public TabAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        // Titles are matched to fragments by index, so tab_titles needs at least as many entries
        // as there are fragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
        mTitles = context.getResources().getStringArray(R.array.tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference, so later changes by the caller show through here and in
        // getCount.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
