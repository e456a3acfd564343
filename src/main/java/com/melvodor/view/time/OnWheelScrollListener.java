package com.melvodor.view.time;

/**
 * Interface for listener that will be invoked when wheel-view scrolling
 * 名称：监听器，当WheelView滚动时调用
 * 描述：这是一个接口，当滚动开始时、滚动结束时分别调用它的方法。
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.wheelview开始滚动
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
