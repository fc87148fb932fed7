/*
 * Lays a KeyboardLayout out at three heights and records the keyboard states its listener reports.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutTest {

	@Test
	public void shrinkingReportsShownAndGrowingReportsHidden() {
		KeyboardLayout layout = new KeyboardLayout(RuntimeEnvironment.getApplication());
		final List<Integer> states = new ArrayList<Integer>();
		layout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				states.add(state);
			}
		});

		// The first layout at 470 px reports nothing. Shrinking to 250 px then reports -3, and
		// growing back to 470 px reports -2.
		layout.layout(0, 0, 320, 470);
		layout.layout(0, 0, 320, 250);
		layout.layout(0, 0, 320, 470);

		assertEquals(Arrays.asList(-3, -2), states);
	}
}
