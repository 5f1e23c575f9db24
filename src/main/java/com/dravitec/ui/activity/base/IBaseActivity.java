/*
 * Empty AppCompatActivity subclass that both base screens extend as their common parent.
 */
package com.dravitec.ui.activity.base;

import android.support.v7.app.AppCompatActivity;

public class IBaseActivity extends AppCompatActivity {
}
