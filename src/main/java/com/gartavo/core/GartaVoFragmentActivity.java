package com.gartavo.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base AppCompat activity: sets the content view of getContentView(), then runs initView() and
 * initData().
 */
public abstract class GartaVoFragmentActivity extends AppCompatActivity implements IGartaVo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		initView();
		initData();
	}
}
