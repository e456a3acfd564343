/*
 * Callback invoked when a tab is reselected.
 */
package com.gartavo.Interface;

public interface OnTabReselectListener {
	
	/**
	 * 当前Tab被选中的时候回调
	 */
	public void onTabReselect();
	
}
