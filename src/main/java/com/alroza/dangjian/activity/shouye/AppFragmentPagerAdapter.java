/*
 * Gives a ViewPager fragments that stay in the FragmentManager under a tag from getTag(position).
 * Page creation and removal queue attach, add and detach steps on one shared transaction, which
 * finishUpdate commits and executes. A page leaving the screen is therefore detached rather than
 * destroyed, and it is reattached by tag when it returns.
 */
package com.alroza.dangjian.activity.shouye;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 的 PagerAdapter，Fragment 用 getTag(position) 添加和查找
 */
public abstract class AppFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;

    public AppFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract String getTag(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is opened lazily and reused by instantiate and destroy calls until
        // finishUpdate clears it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = getTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            // getItem runs only when no fragment has this tag, for example the first time a page
            // is shown.
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its tag registered, which is what lets instantiateItem
        // find it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Running pending transactions right after the commit makes the fragment views exist
            // before isViewFromObject compares them.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
