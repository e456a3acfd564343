package com.melvodor.view.time;

/**
 * Interface for listener that will be invoked when current wheel changed.
 * 监听中滚动时的监听
 * @参数 wheel WheelView对象
 * @参数 oldValue 改变之前的值
 * @参数 newValue 改变之后的值
 */
public interface OnWheelChangedListener {
	/** Callback method to be invoked when current item changed */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
