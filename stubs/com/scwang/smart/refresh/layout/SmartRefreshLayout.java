// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout.SmartRefreshLayout): a vertical
// layout whose content pulled down past a threshold shows its ClassicsHeader and calls the refresh
// listener (pulled up: the load-more listener) until the finish calls.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tellatra.pigLollipop.R;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private ClassicsHeader mHeader;
    private View mContent;
    private final int mTouchSlop;
    private final float mTrigger;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * getResources().getDisplayMetrics().density;
    }

    /** The first ClassicsHeader child (one is added when the layout has none); the first other child is the content. */
    private ClassicsHeader header() {
        if (mHeader != null) return mHeader;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                if (mHeader == null) mHeader = (ClassicsHeader) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, 0);
        }
        mHeader.setVisibility(GONE);
        return mHeader;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header();
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId.length > 0) {
            header().setBackgroundColor(ContextCompat.getColor(getContext(), primaryColorId[0]));
            if (primaryColorId.length > 1) {
                header().setTextColor(ContextCompat.getColor(getContext(), primaryColorId[1]));
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        mManualLoadMore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    /** Starts a refresh from code, as a pull would: the header shows and the listener is told. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        mRefreshing = true;
        header().setVisibility(VISIBLE);
        header().onStateChanged(R.string.srl_header_refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends a running refresh after delayed milliseconds. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (!mRefreshing) return;
            mRefreshing = false;
            header().onStateChanged(R.string.srl_header_finish);
            // This stub hides the header at once. The library animates it closed.
            header().setVisibility(GONE);
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        // This stub only clears the flag and has no footer, so a load-more shows nothing on
        // screen. The library shows a footer while it loads.
        postDelayed(() -> mLoading = false, delayed);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)
                    || -dy > mTouchSlop && mEnableLoadMore && !canContentScroll(1)) {
                mDragging = true;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && mEnableRefresh && !mRefreshing && !mLoading) {
                    // This stub only shows the header and changes its title; nothing follows the
                    // finger. The library drags the header and content by the pull and animates
                    // them back.
                    header().setVisibility(VISIBLE);
                    header().onStateChanged(dy >= mTrigger ? R.string.srl_header_release : R.string.srl_header_pulling);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mRefreshing || mLoading) return true;
                if (up && dy >= mTrigger && mEnableRefresh) {
                    mRefreshing = true;
                    header().onStateChanged(R.string.srl_header_refreshing);
                    if (mRefreshListener != null) mRefreshListener.onRefresh(this);
                } else {
                    header().setVisibility(GONE);
                    if (up && -dy >= mTrigger && mEnableLoadMore) {
                        mLoading = true;
                        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }
}
