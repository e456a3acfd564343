/*
 * Lifecycle contract for views: build the view, then load data.
 */
package com.gartavo.Interface;

public interface BaseViewInterface {
	public void initView();

	public void initData();
}
