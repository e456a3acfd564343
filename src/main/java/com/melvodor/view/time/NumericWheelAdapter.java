package com.melvodor.view.time;

/**
 * Wheel adapter over the whole numbers from min to max, each shown with at least two digits.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format("%02d", min + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
	}
}
