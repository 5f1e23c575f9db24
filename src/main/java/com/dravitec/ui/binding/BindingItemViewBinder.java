/*
 * Base class for multitype item binders whose rows use data binding. A subclass supplies a layout
 * id, onCreateViewHolder inflates that layout through DataBindingUtil into a BindingViewHolder,
 * and the subclass fills it in onBindViewHolder.
 */
package com.dravitec.ui.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BindingItemViewBinder<DATA, BINDING extends ViewDataBinding> extends ItemViewBinder<DATA, BindingViewHolder<BINDING>> {

    protected abstract int getLayoutId();

    protected BindingViewHolder<BINDING> createBindingHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false because the RecyclerView attaches each item view itself.
        BINDING binding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
        return new BindingViewHolder<BINDING>(binding);
    }

    @Override
    protected BindingViewHolder<BINDING> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createBindingHolder(inflater, parent);
    }
}
