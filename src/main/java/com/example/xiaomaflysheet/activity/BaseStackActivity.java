/*
 * Adds each instance to NsActivityManager on creation and passes it to finishActivity on
 * destruction, on top of the inherited top-bar setup.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;

import org.zalvoria.util.NsActivityManager;

public class BaseStackActivity extends BaseWithTopBarActivity {		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NsActivityManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NsActivityManager.finishActivity(this);
	}
}
