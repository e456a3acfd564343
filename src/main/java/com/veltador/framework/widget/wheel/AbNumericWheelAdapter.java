package com.veltador.framework.widget.wheel;

/**
 * The whole numbers from min to max, as wheel items.
 */
public class AbNumericWheelAdapter {

	private final int min;
	private final int max;

	public AbNumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}
