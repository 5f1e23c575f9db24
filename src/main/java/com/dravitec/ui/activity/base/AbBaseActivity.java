/*
 * Runs a fixed setup sequence for screens without a title bar. onCreate hides the title, inflates
 * getLayoutId(), then calls initView, initData and initListener in that order, and every onResume
 * calls refreshData. Subclasses supply those hooks and can use savedInstanceState, context and
 * activityName from the moment initView runs.
 */
package com.dravitec.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class AbBaseActivity extends IBaseActivity {

    protected Bundle savedInstanceState;
    protected Context context;
    protected String activityName;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, and content is set
        // by setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        context = this;
        setContentView(getLayoutId());

        activityName = this.getClass().getSimpleName();
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void refreshData();

    @Override
    protected void onDestroy() {
        // Cleared on destroy, so subclass code that runs afterwards sees a null context.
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
        // This also runs on the first resume right after onCreate, so initData and refreshData
        // both execute when the screen first appears.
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

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; setContentView(View) then sizes the view to fill the window.
        contentView = View.inflate(this, layoutResID, null);
        super.setContentView(contentView);
    }

}
