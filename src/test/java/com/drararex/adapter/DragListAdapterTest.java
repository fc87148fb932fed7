/*
 * Checks under Robolectric that clicking a row's check box in DragListAdapter flips that row's
 * isset flag, read back afterwards through the adapter's static arrayTitles list.
 */
package com.drararex.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drararex.activity.R;
import com.drararex.entity.MatchWeights;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragListAdapterTest {

	/**
	 * Builds an entry holding only the fields the test uses; isset is the flag the test expects
	 * one click to flip.
	 */
	private static MatchWeights weight(String id, String name, int isset) {
		MatchWeights w = new MatchWeights();
		w.setId(id);
		w.setName(name);
		w.setIsset(isset);
		return w;
	}

	@Test
	public void tickingRowSetsIsset() {
		Context context = RuntimeEnvironment.getApplication();
		List<MatchWeights> weights = new ArrayList<MatchWeights>();
		weights.add(weight("1", "薪资", 1));
		weights.add(weight("2", "地点", 0));
		DragListAdapter adapter = new DragListAdapter(context, weights);

		// Views are created with no convertView and no parent, so each is built fresh; the name
		// check then confirms that position 1 shows the second entry.
		View first = adapter.getView(0, null, null);
		View second = adapter.getView(1, null, null);
		assertEquals("地点", ((TextView) second.findViewById(R.id.drag_list_item_text)).getText().toString());
		((CheckBox) first.findViewById(R.id.check_del)).performClick();
		((CheckBox) second.findViewById(R.id.check_del)).performClick();

		// The expected values are the starting ones inverted: 1 becomes 0 and 0 becomes 1.
		// arrayTitles is read through the class because it is a static field.
		assertEquals(0, DragListAdapter.arrayTitles.get(0).getIsset());
		assertEquals(1, DragListAdapter.arrayTitles.get(1).getIsset());
	}
}
