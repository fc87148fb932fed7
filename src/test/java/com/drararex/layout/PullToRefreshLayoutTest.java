/*
 * Drags a PullToRefreshLayout that wraps a PullableScrollView, then checks which OnRefreshListener
 * callback fires and what the head and load labels show. setUp gives each test a fresh activity
 * and layout, and calls records callback names in the order they arrive.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararex.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
	private final List<String> calls = new ArrayList<String>();
	private PullToRefreshLayout ptrl;
	private PullableScrollView scrollView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptrl = new PullToRefreshLayout(activity);
		scrollView = new PullableScrollView(activity);
		// The 2000 px child makes the scroll view scrollable. It can then sit at the top for a
		// pull down or at the bottom for a pull up.
		scrollView.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
		ptrl.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				calls.add("loadmore");
			}
		});
		activity.setContentView(ptrl);
		// Runs the pending layout pass so that the views have sizes before the drags.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) ptrl.findViewById(id)).getText().toString();
	}

	@Test
	public void pullingDownAtTopRefreshesUntilFinished() {
		// A 300 px downward drag, made while the content is still scrolled to the top.
		Touch.drag(ptrl, 100, 50, 100, 350);

		assertEquals(Arrays.asList("refresh"), calls);
		assertEquals("正在刷新...", text(R.id.state_tv));
		// While refreshing, the content stays pushed down by exactly the head view's height.
		assertEquals(ptrl.findViewById(R.id.head_view).getHeight(), scrollView.getTop());

		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		assertEquals("刷新成功", text(R.id.state_tv));
		// The success label shows first. The test expects the pull label to return and the content
		// to go back to top 0 only after one second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("下拉刷新", text(R.id.state_tv));
		assertEquals(0, scrollView.getTop());
	}

	@Test
	public void pullingUpAtBottomLoadsMore() {
		// ScrollView clamps this to its largest scroll, so the content sits at its bottom and the
		// upward drag loads more instead of refreshing.
		scrollView.scrollTo(0, 2000);

		Touch.drag(ptrl, 100, 350, 100, 50);

		assertEquals(Arrays.asList("loadmore"), calls);
		assertEquals("加载中...", text(R.id.loadstate_tv));
	}
}
