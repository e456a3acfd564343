package com.gartavo.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity: sets the content view of getContentView(), then runs initView() and initData().
 */
public abstract class GartaVoActivity extends Activity implements IGartaVo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		initView();
		initData();
	}
}
