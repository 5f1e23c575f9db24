/*
 * Shows the fragment_class_detail layout as a bare activity with no further logic.
 */
package com.dravitec;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_class_detail);
	}
	
}
