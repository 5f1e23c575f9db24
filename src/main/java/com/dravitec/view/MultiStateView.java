package com.dravitec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitec.R;

/**
 * Frame that shows one of three states: 0 the content (the one child declared in the layout),
 * 1 the error view, 2 the empty view. The error and empty views come from
 * layout_multi_state_error and layout_multi_state_empty and are added after the content once
 * the layout is inflated; callers put their retry listener on getView(1) or getView(2).
 */
public class MultiStateView extends FrameLayout {

    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;

    private View contentView;
    private View errorView;
    private View emptyView;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout, if any, is the content; the state views go above it.
        contentView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so each view gets this frame's layout params but is added
        // explicitly below, after the content child.
        errorView = inflater.inflate(R.layout.layout_multi_state_error, this, false);
        emptyView = inflater.inflate(R.layout.layout_multi_state_empty, this, false);
        addView(errorView);
        addView(emptyView);
        // The frame starts on the content state, so the error and empty views stay hidden until a
        // caller picks one.
        setViewState(VIEW_STATE_CONTENT);
    }

    /**
     * Shows the view of the given state and hides the other two.
     */
    public void setViewState(int state) {
        // errorView and emptyView exist only after onFinishInflate, so the view must come from a
        // layout. contentView is null when the layout declared no child. Any number other than 0
        // to 2 hides all three views.
        if (contentView != null) {
            contentView.setVisibility(state == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        errorView.setVisibility(state == VIEW_STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == VIEW_STATE_EMPTY ? VISIBLE : GONE);
    }

    /**
     * The view shown for a state: 0 content, 1 error, 2 empty; null for any other number.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            default:
                return null;
        }
    }

    /**
     * Text of the empty view (its TextView no_data_text).
     */
    public void setNoDataText(String text) {
        ((TextView) emptyView.findViewById(R.id.no_data_text)).setText(text);
    }
}
