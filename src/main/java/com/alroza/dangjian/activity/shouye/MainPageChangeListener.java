/*
 * Keeps the tab bar in step with a ViewPager. Each newly selected page position goes straight to
 * setCheckedIndex, so page order must match the order in which tabs were added; the scroll
 * callbacks do nothing.
 */
package com.alroza.dangjian.activity.shouye;

import android.support.v4.view.ViewPager;

/**
 * 页面切换时同步选中底部标签
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    private CustomRadioGroup group;

    public MainPageChangeListener(CustomRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        group.setCheckedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
