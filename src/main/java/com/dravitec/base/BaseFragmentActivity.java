package com.dravitec.base;

import android.content.Context;
import android.os.Bundle;

/**
 * 承载 Fragment 的页面（首页、日志广场、题目翻页）的基类：与 BaseActivity 同一套模板，另有应用上下文 appContext
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }
}
