/*
 * Checks SwipeLayout rows bound to a SwipeItemMangerImpl. A leftward drag opens a row to show its
 * 80 px bottom view, and opening a second row closes the first, leaving only position 1 open.
 * RowsAdapter supplies the row count and the swipe layout id for each position.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {
	/**
	 * Set as each row's view id and also returned for every position by RowsAdapter, so the two
	 * always agree.
	 */
	private static final int SWIPE_ID = 1;
	private final Context context = RuntimeEnvironment.getApplication();

	/** A 300x60 row whose bottom view is 80 px wide. */
	private SwipeLayout row() {
		SwipeLayout row = new SwipeLayout(context);
		row.setId(SWIPE_ID);
		// Child 0 is the 80 px bottom view and child 1, which fills the row, is the surface. The
		// assertions read them by these indexes.
		row.addView(new View(context), new FrameLayout.LayoutParams(80, ViewGroup.LayoutParams.MATCH_PARENT));
		row.addView(new View(context));
		new FrameLayout(context).addView(row);
		row.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		row.layout(0, 0, 300, 60);
		return row;
	}

	@Test
	public void swipingOpensRowAndSingleModeClosesTheOther() {
		SwipeLayout first = row();
		SwipeLayout second = row();
		SwipeItemMangerImpl manager = new SwipeItemMangerImpl(new RowsAdapter());
		manager.bind(first, 0);
		manager.bind(second, 1);

		// A 150 px leftward drag, longer than the 80 px bottom view. When open, the surface sits
		// at -80 and the bottom view at 300 - 80 = 220.
		Touch.drag(first, 250, 30, 100, 30);
		assertTrue(first.isOpen());
		assertEquals(-80, first.getChildAt(1).getLeft());
		assertEquals(220, first.getChildAt(0).getLeft());

		Touch.drag(second, 250, 30, 100, 30);
		assertTrue(second.isOpen());
		// Opening the second row is expected to close the first, so getOpenItems holds only
		// position 1.
		assertFalse(first.isOpen());
		assertEquals(0, first.getChildAt(1).getLeft());
		assertEquals(Arrays.asList(1), manager.getOpenItems());
	}

	/**
	 * A minimal adapter with two rows that both use SWIPE_ID. getView returns convertView
	 * unchanged because the test binds rows to the manager directly.
	 */
	private static class RowsAdapter extends BaseAdapter implements SwipeAdapterInterface {
		@Override
		public int getSwipeLayoutResourceId(int position) {
			return SWIPE_ID;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}
}
