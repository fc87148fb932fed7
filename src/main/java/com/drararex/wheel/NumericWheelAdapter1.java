/*
 * Lets a numeric wheel format each value with a String.format pattern, and falls back to plain
 * decimal text when no pattern is given.
 */
package com.drararex.wheel;

import android.content.Context;

public class NumericWheelAdapter1 extends NumericWheelAdapter {
	private String format;

	public NumericWheelAdapter1(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * format is a String.format pattern for the number, e.g. "%2d".
	 */
	public NumericWheelAdapter1(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue);
		this.format = format;
	}

	@Override
	protected String valueText(int value) {
		// "%02d" turns 5 into "05"; the parent then appends any label.
		return format == null ? super.valueText(value) : String.format(format, value);
	}
}
