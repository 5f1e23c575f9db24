package com.dravitec.base;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;

import java.util.List;

/**
 * The layout must contain a MultiStateView with id stateview. Its states are 0 for content, 1 for
 * error and 2 for empty.
 */
public abstract class BaseStateFragment extends BaseFragment {
    protected MultiStateView stateView;
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    @Override protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        // Subclasses overriding this must call super, or stateView stays null.
        stateView = (MultiStateView) view.findViewById(R.id.stateview);
        // 0: content, 1: error, 2: empty
        stateView.setViewState(0);
        // Tapping the error view retries through onRefresh.
        stateView.getView(1).setOnClickListener(retryListener);
    }

    /**
     * Checks if a list is empty. Also checks if the list param is null first in
     * order to avoid a null pointer exception
     *
     * @param list data list
     * @return Whether list is empty or not
     */
    protected boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }


    /**
     * In order to clean up code and manage redundant checks, the return value of
     * this method needs to be checked as it does the emptiness test of the data for you.
     * <pre>
     *       <b>if</b> (showStateFor(data)) {
     *          //Data is not non-existent, so continue rendering your views and other background tasks
     *       }
     * </pre>
     *
     * @param list    data list
     * @param adapter list's adapter
     * @return Whether data is empty or not
     */
    protected boolean showStateFor(List list, BaseAdapter adapter) {
        boolean hasData = false;
        // The empty state shows only when both the list and the adapter have no rows, and a null
        // adapter counts as empty. New empty data therefore keeps the content view while the
        // adapter still has rows.
        if (isListEmpty(list) && (adapter == null || adapter.getCount() == 0)) {
            showEmptyView();
        } else {
            showContentView();
            hasData = true;
        }

        return hasData;

    }

    /**
     * Shows the empty state, useful if you invoke it manually.
     */
    protected void showEmptyView() {
        stateView.setViewState(2);
    }

    /**
     * Shows the content state, useful if you invoke it manually.
     */
    protected void showContentView() {
        stateView.setViewState(0);
    }


    /**
     * Shows the error state, useful if you invoke it manually.
     */
    protected void showErrorView() {
        stateView.setViewState(1);
    }

    public abstract void onRefresh();


}
