/*
 * Maps item index i to the text of minValue + i, over maxValue - minValue + 1 items. For example,
 * min 1 and max 12 give twelve items, and index 0 is "1".
 */
package com.zenretra.wheelview;

/**
 * The numbers from min to max, one item each.
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}
}
