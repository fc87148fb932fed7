/*
 * Checks that a ListViewForScrollView nested in a ScrollView creates a child view for every one of
 * its ten adapter rows.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewForScrollViewTest {

	@Test
	public void showsEveryRowInsideScrollView() {
		Context context = RuntimeEnvironment.getApplication();
		ScrollView scrollView = new ScrollView(context);
		ListViewForScrollView list = new ListViewForScrollView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
		scrollView.addView(list);

		// The ScrollView is only 100 px tall, too short for ten rows. The test therefore expects
		// the list to take its full content height instead of being clipped to the viewport.
		scrollView.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 320, 100);

		assertEquals(10, list.getChildCount());
	}
}
