/*
 * Adds nothing to NumericWheelAdapter, so items read exactly as the parent formats them.
 */
package com.drararex.wheel;

import android.content.Context;

public class NumericWheelForBirthdayAdapter extends NumericWheelAdapter {

	public NumericWheelForBirthdayAdapter(Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
	}
}
