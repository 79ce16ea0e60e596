// Stands in for PullToRefreshLayout (com.jwenfeng.library.pulltorefresh): a small stand-in written for this project.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one content view (a list). Pulling down while the content is at its top asks the listener
 * to refresh; pulling up while it is at its bottom asks for more, unless load-more is off. A strip
 * at the top ("正在刷新...") or bottom ("正在加载...") shows until finishRefresh()/finishLoadMore().
 * autoRefresh() and autoLoadMore() start the same actions from code. While one is running, a second
 * request of the same kind is ignored.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    private BaseRefreshListener listener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private TextView header;
    private TextView footer;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private int pull = NONE;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Starts a refresh, as a pull down would; returns false when one is already running or no one listens. */
    public boolean autoRefresh() {
        if (refreshing || listener == null) {
            return false;
        }
        refreshing = true;
        showStrip(header(), "正在刷新...");
        listener.refresh();
        return true;
    }

    /** Asks for the next page, as a pull up would; returns false when load-more is off, running, or no one listens. */
    public boolean autoLoadMore() {
        if (loadingMore || !canLoadMore || listener == null) {
            return false;
        }
        loadingMore = true;
        showStrip(footer(), "正在加载...");
        listener.loadMore();
        return true;
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                decidePull(ev.getY() - downY);
                break;
            default:
                break;
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached when no child takes the touch (an empty list): follow it, to allow a pull
                downY = ev.getY();
                pull = NONE;
                return listener != null;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    decidePull(dy);
                }
                if (pull == DOWN) {
                    showStrip(header(), dy >= pullDistance ? "释放立即刷新" : "下拉刷新");
                } else if (pull == UP) {
                    showStrip(footer(), -dy >= pullDistance ? "释放加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                int done = pull;
                pull = NONE;
                if (done == DOWN) {
                    if (dy < pullDistance || !autoRefresh()) {
                        finishStripIfIdle();
                    }
                } else if (done == UP) {
                    if (-dy < pullDistance || !autoLoadMore()) {
                        finishStripIfIdle();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                finishStripIfIdle();
                return true;
            default:
                return true;
        }
    }

    /** A pull down starts only at the content's top, a pull up only at its bottom. */
    private void decidePull(float dy) {
        View content = content();
        if (listener == null) {
            return;
        }
        if (dy > touchSlop && !refreshing && (content == null || !content.canScrollVertically(-1))) {
            pull = DOWN;
        } else if (dy < -touchSlop && canLoadMore && !loadingMore
                && (content == null || !content.canScrollVertically(1))) {
            pull = UP;
        }
    }

    private void finishStripIfIdle() {
        if (!refreshing && header != null) {
            header.setVisibility(GONE);
        }
        if (!loadingMore && footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /** The first child that is not one of the two strips. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private TextView header() {
        if (header == null) {
            header = strip(Gravity.TOP);
        }
        return header;
    }

    private TextView footer() {
        if (footer == null) {
            footer = strip(Gravity.BOTTOM);
        }
        return footer;
    }

    private TextView strip(int gravity) {
        TextView strip = new TextView(getContext());
        strip.setGravity(Gravity.CENTER);
        strip.setBackgroundColor(Color.rgb(240, 240, 240));
        strip.setTextColor(Color.DKGRAY);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        strip.setVisibility(GONE);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        return strip;
    }

    private void showStrip(TextView strip, String text) {
        strip.setText(text);
        strip.setVisibility(VISIBLE);
        strip.bringToFront();
    }
}
