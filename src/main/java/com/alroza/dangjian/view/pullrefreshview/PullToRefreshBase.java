/*
 * Wraps one child view in a SwipeRefreshLayout. The constructor gets that view from the subclass,
 * adds it full size, and forwards the layout's refresh event to this class's own listener type.
 * Only pull-down is wired: the pull-up methods do nothing, and callers stop the spinner with
 * onPullDownRefreshComplete().
 */
package com.alroza.dangjian.view.pullrefreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新：SwipeRefreshLayout 里放一个可刷新的 View（由 createRefreshableView 创建）
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {
    private T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor, so the subclass's own fields are not yet initialised when
        // it runs.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Read at refresh time, so the listener may be set after construction; with none
                // set the spinner keeps showing.
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /**
     * 创建可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        setEnabled(pullRefreshEnabled);
    }

    /**
     * 没有上拉加载，这里不做什么
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
    }

    /**
     * An overload, not an override: it stores the listener the forwarding code above calls.
     */
    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 下拉刷新完成
     */
    public void onPullDownRefreshComplete() {
        setRefreshing(false);
    }

    /**
     * 上拉加载完成
     */
    public void onPullUpRefreshComplete() {
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
