/*
 * Drags a year wheel (WheelView1) and a cyclic month wheel (WheelView2) by fractions of an item
 * height using synthetic touches. Each test then checks which item the wheel settles on.
 */
package com.drararex.wheel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private Context context = RuntimeEnvironment.getApplication();

	/** Lays the wheel out, then drags it by the given number of item heights (down when positive). */
	private void drag(WheelView wheel, float items) {
		// The width is fixed at 300 but the height is unspecified, so the wheel chooses its own
		// height. The helper assumes that height spans seven visible items.
		wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		float itemHeight = wheel.getHeight() / 7f;
		float y = wheel.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Presses at the vertical middle, moves in four equal steps 10 ms apart, and lifts 50 ms
		// after the press at the full distance.
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, y, 0));
		for (int step = 1; step <= 4; step++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 150, y + items * itemHeight * step / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 150, y + items * itemHeight, 0));
	}

	@Test
	public void dragDownSelectsEarlierYear() {
		WheelView1 year = new WheelView1(context, null);
		NumericWheelAdapter1 adapter = new NumericWheelAdapter1(context, 1950, 2024);
		adapter.setLabel(" 年");
		year.setViewAdapter(adapter);
		year.setVisibleItems(7);
		year.setCurrentItem(2024 - 1950);

		// The wheel starts at 2024 (index 74). The test expects a 2.7-item downward drag to settle
		// 3 items earlier, at index 71, which is 2021.
		drag(year, 2.7f);

		assertEquals(2021, year.getCurrentItem() + 1950);
	}

	@Test
	public void cyclicMonthWrapsPastDecember() {
		WheelView2 month = new WheelView2(context, null);
		NumericWheelAdapter1 adapter = new NumericWheelAdapter1(context, 1, 12, "%2d");
		adapter.setLabel(" 月");
		month.setViewAdapter(adapter);
		month.setCyclic(true);
		month.setVisibleItems(7);
		// Index 10 is month 11. An upward drag of 2.3 items is expected to move 2 items forward,
		// and 10 + 2 = 12 wraps past index 11 to index 0, which is month 1.
		month.setCurrentItem(11 - 1);

		drag(month, -2.3f);

		assertEquals(1, month.getCurrentItem() + 1);
	}
}
