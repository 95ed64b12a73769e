// Stand-in for the outside helper library lin.jiu.zz.lin_library (not served by any registry):
// its UD_RefreshLayout, a SwipeRefreshLayout (pull-down refresh) that also loads more at the end of its list.
package lin.jiu.zz.lin_library.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新 + 上拉加载。列表（AbsListView 子 View）由本控件自己找到并监听滚动：
 * 用户滚动到最后一行、且不在刷新或加载中时，置为加载中并调用一次 OnLoadListener.onLoad()；
 * setLoading(false) 后可再次加载，开始刷新时也清除加载状态。
 */
public class UD_RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private AbsListView mListView;
    private OnLoadListener mOnLoadListener;
    private onScrollStateChangedListener mOnScrollStateChangedListener;
    private boolean isLoading = false;
    private int mScrollState = SCROLL_STATE_IDLE;

    public UD_RefreshLayout(Context context) {
        super(context);
    }

    public UD_RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    mListView = (AbsListView) child;
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            isLoading = false;
        }
        super.setRefreshing(refreshing);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setMonScrollStateChangedListener(onScrollStateChangedListener listener) {
        mOnScrollStateChangedListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mOnScrollStateChangedListener != null) {
            mOnScrollStateChangedListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState != SCROLL_STATE_IDLE) {
            loadIfAtEnd(view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //只在用户滚动时判断，数据刷新引起的布局不触发加载
        if (mScrollState != SCROLL_STATE_IDLE) {
            loadIfAtEnd(view);
        }
    }

    private void loadIfAtEnd(AbsListView view) {
        int count = view.getCount();
        if (mOnLoadListener != null && !isLoading && !isRefreshing()
                && count > 0 && view.getLastVisiblePosition() >= count - 1) {
            isLoading = true;
            mOnLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface onScrollStateChangedListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
