package com.drararex.layout;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class Touch {
	private Touch() {
	}

	/** Presses at (x0, y0), moves to (x1, y1) in ten steps and lifts, in the view's own coordinates. */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
