/*
 * Data-binding counterpart of the plain base screen. onCreate hides the title, inflates
 * getLayoutId() through data binding and keeps the binding, then calls handleIntent with the
 * launch intent, then initView and initData. onResume calls refreshData every time, including the
 * first. Subclasses reach their views through getBinding().
 */
package com.dravitec.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.Window;

public abstract class AbBaseBindingActivity<T extends ViewDataBinding> extends IBaseActivity {

    protected Bundle savedInstanceState;
    protected Context context;
    protected String activityName;
    private T binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        context = this;
        // DataBindingUtil both inflates the layout and installs it as the content view, returning
        // the typed binding.
        binding = DataBindingUtil.setContentView(this, getLayoutId());

        activityName = this.getClass().getSimpleName();
        // Runs before initView, so values taken from the intent are ready when the views are set
        // up.
        handleIntent(getIntent());
        initView();
        initData();
    }

    /**
     * Null until onCreate has run.
     */
    protected T getBinding() {
        return binding;
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void refreshData();



    @Override
    protected void onDestroy() {
        context = null;
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        activityName = this.getClass().getSimpleName();
        refreshData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
