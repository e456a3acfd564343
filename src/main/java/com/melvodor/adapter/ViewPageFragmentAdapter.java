/*
 * Pager adapter that builds each page's fragment from a TabInfo description and keeps a ViewPager
 * and its PagerSlidingTabStrip in step. The constructor attaches the adapter to the pager and the
 * pager to the strip, so callers only need to create it and then call addTab. Every change to the
 * tab list notifies both the adapter and the strip.
 */
package com.melvodor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melvodor.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments in a ViewPager, one a tab of a PagerSlidingTabStrip.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final ViewPager mViewPager;
    private final PagerSlidingTabStrip mPagerStrip;
    private final List<TabInfo> mTabs = new ArrayList<TabInfo>();

    /**
     * Describes a page rather than holding a fragment; the fragment itself is created from clss
     * and args only when the pager asks for it.
     */
    private static class TabInfo {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip,
                                   ViewPager pager) {
        super(fm);
        mPagerStrip = pageStrip;
        mViewPager = pager;
        // Wiring happens in the constructor, so the pager and strip are connected as soon as the
        // adapter exists, while there are still zero tabs.
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(mViewPager);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(title, tag, clss, args));
        notifyDataSetChanged();
        mPagerStrip.notifyDataSetChanged();
    }

    public void removeAll() {
        mTabs.clear();
        notifyDataSetChanged();
        mPagerStrip.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Each call creates a new fragment by class name with the tab's args. FragmentPagerAdapter
        // calls this only when it finds no fragment already stored under getItemId.
        return Fragment.instantiate(mViewPager.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the tag's hash, so a stored fragment stays matched to its tag even
        // when its position changes. Two tabs with equal tags would get the same id, and a null
        // tag throws here.
        return mTabs.get(position).tag.hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }
}
