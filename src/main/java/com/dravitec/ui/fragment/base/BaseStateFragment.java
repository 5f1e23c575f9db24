/*
 * Drives a MultiStateView taken from the binding layout, switching it between state 0 for content,
 * state 1 shown by showLoading, and state 2 for empty. Subclasses reload in onRefresh, which is
 * also called when the view of state 1 is clicked. checkDataState picks content or empty from the
 * new data and the adapter together.
 */
package com.dravitec.ui.fragment.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.view.MultiStateView;

import java.util.List;

public abstract class BaseStateFragment<B extends ViewDataBinding> extends BaseBindingFragment<B> {

    protected MultiStateView stateView;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseStateFragment.this.onRefresh();
        }
    };

    public abstract void onRefresh();

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        // The layout must have a MultiStateView with id stateview, or the next line fails on a
        // null reference.
        stateView = (MultiStateView) getBinding().getRoot().findViewById(R.id.stateview);
        stateView.setViewState(0);
        View result_error = stateView.getView(1);
        result_error.setOnClickListener(retryListener);
    }

    protected boolean isEmpty(List list) {
        // A null list and an empty list both count as empty.
        if (null == list || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean checkDataState(List data, BaseAdapter adapter) {
        // Empty is shown only when the new data and the adapter are both empty. For example, an
        // empty second page with 10 rows already in the adapter still shows content and returns
        // true.
        if (isEmpty(data) && (null == adapter || adapter.getCount() == 0)) {
            showEmptyState();
            return false;
        }
        showContent();
        return true;
    }

    protected void showEmptyMessage(String msg) {
        stateView.setViewState(2);
        // The view of state 2 must contain a TextView with id no_data_text.
        TextView no_data_text = (TextView) stateView.getView(2).findViewById(R.id.no_data_text);
        no_data_text.setText(msg);
    }

    protected void showEmptyState() {
        stateView.setViewState(2);
    }

    protected void showContent() {
        stateView.setViewState(0);
    }

    protected void showLoading() {
        stateView.setViewState(1);
    }
}
