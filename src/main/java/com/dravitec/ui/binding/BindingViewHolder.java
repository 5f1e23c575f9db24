/*
 * Row holder whose item view is the binding's root, so binders reach the row's views through the
 * binding field.
 */
package com.dravitec.ui.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;

    public BindingViewHolder(T t) {
        super(t.getRoot());
        this.binding = t;
    }
}
