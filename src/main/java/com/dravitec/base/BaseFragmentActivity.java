package com.dravitec.base;

import android.content.Context;
import android.os.Bundle;

/**
 * 承载 Fragment 的页面（首页、日志广场、题目翻页）的基类：与 BaseActivity 同一套时机，另有应用上下文 appContext；
 * 但 onCreate 中先 initViews（读取 extras）再 initData（按 extras 设置标题栏）
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because initViews and initData run inside it and may need
        // appContext.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    void initDataAndViews() {
        initViews();
        initData();
    }
}
