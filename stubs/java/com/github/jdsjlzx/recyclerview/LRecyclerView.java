package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Stand-in for the list library's RecyclerView. A pull down at the top or forceToRefresh()
 * refreshes; coming to rest on the last item loads more, unless the list has no more or is busy;
 * refreshComplete(pageSize) ends the refresh or load; the LScrollListener hears each scroll up or
 * down, the scroll state, and onScrolled with the distance scrolled in all.
 */
public class LRecyclerView extends RecyclerView {
    private static final float PULL_DP = 80;

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrollStateChanged(int state);

        void onScrolled(int distanceX, int distanceY);
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean busy;
    private int scrolledX;
    private int scrolledY;
    private float pullStartY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        busy = false;
    }

    /**
     * Ends a refresh or a load.
     */
    public void refreshComplete(int pageSize) {
        busy = false;
    }

    /**
     * Back to the start: no refresh or load under way and nothing scrolled.
     */
    public void b() {
        busy = false;
        scrolledX = 0;
        scrolledY = 0;
    }

    /**
     * Refreshes as a pull does.
     */
    public void forceToRefresh() {
        scrollToPosition(0);
        refresh();
    }

    /**
     * Nothing is drawn while a refresh or load runs, unlike the library's list, which shows its
     * refresh header and loading footer.
     */
    private void refresh() {
        if (busy || refreshListener == null) {
            return;
        }
        busy = true;
        noMore = false;
        refreshListener.onRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullStartY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && event.getY() - pullStartY > PULL_DP * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX += dx;
        scrolledY += dy;
        if (scrollListener != null) {
            if (dy < 0) {
                scrollListener.onScrollUp();
            } else if (dy > 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        // Only a LinearLayoutManager, or a grid, which extends it, gets past this cast; a
        // StaggeredGridLayoutManager throws here, while the library's list also finds the last
        // visible item of staggered grids.
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !noMore && !busy && loadMoreListener != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            busy = true;
            loadMoreListener.onLoadMore();
        }
    }
}
