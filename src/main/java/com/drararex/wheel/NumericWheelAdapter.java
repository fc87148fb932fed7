package com.drararex.wheel;

import android.content.Context;

/**
 * Items of a wheel: the numbers minValue..maxValue, item i standing for minValue + i, each
 * followed by the label.
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		String text = valueText(minValue + index);
		return label == null ? text : text + label;
	}

	protected String valueText(int value) {
		return Integer.toString(value);
	}
}
