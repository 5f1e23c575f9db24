package com.dravitec.view.kalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dravitec.R;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top opens a header; released
 * past REFRESH_HEIGHT_DP it stays open and onRefresh runs until stopRefresh(). The footer (added
 * on the first setAdapter, so it stays below the caller's footers) runs onLoadMore when it is
 * tapped or scrolled into view, until stopLoadMore(). setLoadMoreEnable(false) hides it.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Receives the two requests of the list; each is answered with stopRefresh()/stopLoadMore().
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header height in dp that a release must reach to start a refresh, and the height the header
     * holds while refreshing. The footer is 2/3 of it. At density 2.0 that is 120 px of header and
     * 80 px of footer.
     */
    private static final int REFRESH_HEIGHT_DP = 60;
    // A finger movement of 1.8 px opens the header by 1 px.
    private static final float DRAG_RATE = 1.8f;
    /**
     * Length of the header open/close animation in milliseconds.
     */
    private static final int RESET_DURATION = 300;

    // Header and footer rows are frames around their text: the list measures a row of height 0
    // at full size, a frame gives the text inside the height it is set to (0 when shut or gone).
    private final FrameLayout headerLayout;
    private final TextView headerView;
    private final FrameLayout footerLayout;
    private final TextView footerView;
    private final Scroller scroller;
    private final int refreshHeight;

    private ISmoothListViewListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnable = true;
    private boolean footerAdded;
    /**
     * -1 means no finger is being tracked. A MOVE that arrives without a DOWN starts from its own
     * position, so its delta is 0.
     */
    private float lastY = -1;
    // True once a move of the current gesture opened or closed the header instead of the rows.
    private boolean pullingHeader;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);

        headerLayout = new FrameLayout(context);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Text sits at the bottom of the growing header, next to the first row. The bottom padding
        // is a third of refreshHeight, for example 40 px of 120.
        headerView.setPadding(0, 0, 0, refreshHeight / 3);
        headerView.setText(R.string.smooth_list_pull_to_refresh);
        // Height 0 makes the header start shut.
        headerLayout.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on it never reach the caller's OnItemClickListener.
        addHeaderView(headerLayout, null, false);

        footerLayout = new FrameLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerLayout.addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight * 2 / 3));
        footerView.setText(R.string.smooth_list_load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Guarded because a second setAdapter would add the footer row again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerLayout, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Ends a refresh: the header closes again.
     */
    public void stopRefresh() {
        // Calls made while no refresh runs do nothing, so no close animation starts.
        if (refreshing) {
            refreshing = false;
            headerView.setText(R.string.smooth_list_pull_to_refresh);
            resetHeaderHeight();
        }
    }

    /**
     * Ends a load-more: the footer offers the next page again.
     */
    public void stopLoadMore() {
        // Calls made while no load-more runs are ignored.
        if (loadingMore) {
            loadingMore = false;
            footerView.setText(R.string.smooth_list_load_more);
        }
    }

    private void startLoadMore() {
        // One request at a time: no load-more while a refresh or another load-more runs.
        if (!loadMoreEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.setText(R.string.smooth_list_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullingHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // The header takes the move only when no refresh runs and row 0 is showing. If the
                // header is already open, moves either way resize it, so pulling back up closes
                // it. If it is shut, only a downward move opens it.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // A 90 px finger move opens the header by 50 px. A negative result is clamped
                    // to 0 in setHeaderHeight.
                    setHeaderHeight((int) (height + deltaY / DRAG_RATE));
                    // Keeps the list pinned at the top while the header grows.
                    setSelection(0);
                    pullingHeader = true;
                    // The move opens or closes the header instead of scrolling the rows.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullingHeader) {
                    // The list never saw the pull, so it must not take the release as a tap.
                    pullingHeader = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                // On release below refreshHeight the header animates shut. At or past it,
                // refreshing is set first, so the animation settles at refreshHeight instead of 0.
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        headerView.setText(R.string.smooth_list_refreshing);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // The list still gets every DOWN, UP and CANCEL, including a release rewritten to CANCEL.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // During a refresh the text stays "refreshing" while the animation changes the height.
        if (!refreshing) {
            headerView.setText(height >= refreshHeight ? R.string.smooth_list_release_to_refresh
                    : R.string.smooth_list_pull_to_refresh);
        }
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }

    /**
     * Animates the header to refreshHeight while refreshing, otherwise shut.
     */
    private void resetHeaderHeight() {
        int height = headerView.getLayoutParams().height;
        int target = refreshing ? refreshHeight : 0;
        // The scroller's y value is used as the header height, not as a scroll position.
        // computeScroll copies it into the header on every frame.
        scroller.startScroll(0, height, 0, target - height, RESET_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setHeaderHeight(scroller.getCurrY());
            // Requests another frame until the scroller reports it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The user scrolled until the footer shows: ask for the next page.
        if (scrollState == SCROLL_STATE_IDLE && footerAdded
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
