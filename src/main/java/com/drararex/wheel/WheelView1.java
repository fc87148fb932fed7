/*
 * Behaves as WheelView unchanged; only its constructor is declared.
 */
package com.drararex.wheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView1 extends WheelView {

	public WheelView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
