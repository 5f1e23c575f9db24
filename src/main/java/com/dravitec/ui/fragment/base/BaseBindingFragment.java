/*
 * Inflates a data-binding layout once per fragment instance and returns the same root view each
 * time the fragment's view is created again, first detaching it from any old parent. Subclasses
 * give the layout through getLayoutId and do one-time setup in onBindingCreated, which runs only
 * right after that first inflation.
 */
package com.dravitec.ui.fragment.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBindingFragment<B extends ViewDataBinding> extends BaseFragment {

    protected String simpleName;

    private B binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so simpleName is null before onAttach runs.
        this.simpleName = this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding outlives the view, so inflation and onBindingCreated happen once per
        // fragment instance, not on every onCreateView.
        if (binding == null) {
            // attachToParent is false because the container adds the returned root itself.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            onBindingCreated(savedInstanceState);
        }
        // 因为共用同一个，所以第一次获取到的之后，防止重添加到parent的问题
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param savedInstanceState 系统回调
     */
    protected void onBindingCreated(Bundle savedInstanceState) {
    }

    /**
     * Null until the first onCreateView.
     */
    public B getBinding() {
        return binding;
    }

}
