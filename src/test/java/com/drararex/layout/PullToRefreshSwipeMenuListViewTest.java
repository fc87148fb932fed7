/*
 * Drives a PullToRefreshSwipeMenuListView that has three text rows, each given one 100 px menu
 * item by the SwipeMenuCreator. One test swipes a row left to reveal and click its menu. The other
 * pulls the header down to trigger onRefresh and then calls stopRefresh.
 */
package com.drararex.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drararex.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshSwipeMenuListViewTest {
	private Activity activity;
	private PullToRefreshSwipeMenuListView list;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshSwipeMenuListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// Every menu here holds exactly one red item 100 px wide. That width is the swipe distance
		// the assertions below expect.
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(activity);
				item.setBackground(new ColorDrawable(Color.RED));
				item.setWidth(100);
				item.setTitle("删除");
				item.setTitleSize(16);
				item.setTitleColor(Color.WHITE);
				menu.addMenuItem(item);
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void swipingRowLeftShowsItsMenu() {
		final int[] clicked = { -1, -1 };
		list.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				clicked[1] = index;
			}
		});
		// child 0 is the pull header, so child 2 shows "b"
		ViewGroup row = (ViewGroup) list.getChildAt(2);
		// The test reads the menu at index 0 of the row wrapper and the content view at index 1.
		View content = row.getChildAt(1);
		ViewGroup menu = (ViewGroup) row.getChildAt(0);
		assertEquals("b", ((TextView) content).getText().toString());
		float y = row.getTop() + row.getHeight() / 2f;

		// A 250 px leftward drag across the row's vertical middle.
		Touch.drag(list, 300, y, 50, y);

		// The content shifts left by the menu width, and the menu's left edge lands 100 px from
		// the list's right edge.
		assertEquals(-100, content.getLeft());
		assertEquals(list.getWidth() - 100, menu.getLeft());
		menu.getChildAt(0).performClick();
		// Position 1 is the adapter index of "b" and index 0 is the only menu item. After the
		// click the row is expected to close, putting the content back at left 0.
		assertArrayEquals(new int[] { 1, 0 }, clicked);
		assertEquals(0, content.getLeft());
	}

	@Test
	public void pullingDownRefreshesUntilStopRefresh() {
		final int[] refreshes = { 0 };
		list.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
		// The header's outer view is the parent of its content view. Its height is what the test
		// watches as the header opens and closes.
		View header = (View) list.findViewById(R.id.xlistview_header_content).getParent();

		// A 300 px pull starting near the top of the list. The idle afterwards runs any work
		// posted on release.
		Touch.drag(list, 100, 20, 100, 320);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, refreshes[0]);
		assertEquals("正在加载...", hint.getText().toString());
		// While refreshing, the header stays open at its content's full height. stopRefresh is
		// expected to collapse it to 0 and restore the pull label.
		assertEquals(list.findViewById(R.id.xlistview_header_content).getHeight(), header.getHeight());

		list.stopRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下拉刷新", hint.getText().toString());
		assertEquals(0, header.getHeight());
	}
}
