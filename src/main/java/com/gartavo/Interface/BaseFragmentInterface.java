/*
 * Lifecycle contract for fragments: build the view, then load data.
 */
package com.gartavo.Interface;

import android.view.View;

public interface BaseFragmentInterface {
	public void initView(View view);

	public void initData();
}
