/*
 * Backs a tab pager with fragments and titles kept in two parallel lists. addFragment appends to
 * both at once, so index i of each list describes the same page. Only the page on screen is
 * resumed; the other pages stay at most started.
 */
package com.elrotia.user.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the history screen: one page per fragment, in the order they are added, each with its
 * title.
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept the same length as fragmentTitleList. getCount reads only this list, so getPageTitle
     * depends on both lists growing together through addFragment.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();

    public HistoryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }
}
