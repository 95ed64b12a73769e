/*
 * A FrameLayout that adds no behaviour of its own; the AttributeSet constructor lets it be
 * inflated from XML layouts.
 */
package com.alroza.dangjian.activity.shouye;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 滑动返回的布局（sy_slidingfinish 的根）
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
