package com.drararex.wheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView2 extends WheelView {

	public WheelView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A cyclic wheel goes on from its last item to its first and back.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}
}
