/*
 * Drags the first row's handle of a three-entry DragListView onto the third row with synthetic
 * touches, then reads the new order from the adapter's static arrayTitles.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.drararex.activity.R;
import com.drararex.adapter.DragListAdapter;
import com.drararex.entity.MatchWeights;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {

	private static MatchWeights weight(String id, String name) {
		MatchWeights w = new MatchWeights();
		w.setId(id);
		w.setName(name);
		return w;
	}

	@Test
	public void draggingHandleMovesRowDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<MatchWeights> weights = new ArrayList<MatchWeights>();
		weights.add(weight("1", "薪资"));
		weights.add(weight("2", "地点"));
		weights.add(weight("3", "行业"));
		DragListView list = new DragListView(activity);
		list.setAdapter(new DragListAdapter(activity, weights));
		activity.setContentView(list);
		// Runs the pending layout work so that getChildAt returns rows with real tops and heights.
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		View third = list.getChildAt(2);
		View handle = first.findViewById(R.id.drag_list_item_image);
		// The drag stays on the handle's horizontal centre and runs from the middle of the first
		// row to the middle of the third.
		float x = handle.getLeft() + handle.getWidth() / 2f;

		Touch.drag(list, x, first.getTop() + first.getHeight() / 2f, x, third.getTop() + third.getHeight() / 2f);

		String order = "";
		for (MatchWeights w : DragListAdapter.arrayTitles) {
			order += w.getId();
		}
		// Dropping entry 1 at the third position moves it to the end, so the ids read 2, 3, 1.
		assertEquals("231", order);
	}
}
