/*
 * Remembers which list positions have an open SwipeLayout, so recycled rows show the right state,
 * and in Single mode keeps at most one open. bind attaches a listener to a row's SwipeLayout that
 * updates openPositions when the user opens or closes it, then applies the stored state. openItem,
 * closeItem and setMode change the set and ask the adapter to redraw so the rows are bound again.
 */
package com.drararex.layout;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录列表中哪些行的SwipeLayout是打开的。适配器须实现SwipeAdapterInterface,
 * 并在getView里对每行调用bind。
 *
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	/**
	 * Must also implement SwipeAdapterInterface, since bind casts it to get the layout id.
	 */
	private final BaseAdapter adapter;
	private Mode mode = Mode.Single;
	private final Set<Integer> openPositions = new HashSet<Integer>();
	/**
	 * Every SwipeLayout bound so far, used to close or list layouts on screen; entries stay until
	 * removeShownLayouts.
	 */
	private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

	public SwipeItemMangerImpl(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void bind(View target, final int position) {
		int id = ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) target.findViewById(id);
		// The listener captures this binding's position and replaces any listener left from an
		// earlier binding of a recycled view.
		layout.setSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				// In Single mode a user open clears the other positions and closes the other shown
				// layouts.
				if (mode == Mode.Single) {
					openPositions.clear();
					closeAllExcept(layout);
				}
				openPositions.add(position);
			}

			@Override
			public void onClose(SwipeLayout layout) {
				openPositions.remove(position);
			}
		});
		shownLayouts.add(layout);
		// open and close here are not user actions, so the layout does not call the listener back.
		if (isOpen(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	@Override
	public void openItem(int position) {
		if (mode == Mode.Single) {
			openPositions.clear();
		}
		openPositions.add(position);
		// Only the set changes here; the redraw applies it to the rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		openPositions.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : shownLayouts) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		// A copy of the set, in no fixed order, so callers cannot change the internal set.
		return new ArrayList<Integer>(openPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : shownLayouts) {
			if (s.isOpen()) {
				layouts.add(s);
			}
		}
		return layouts;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		shownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return openPositions.contains(position);
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		// Switching mode forgets all open positions.
		openPositions.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public Mode getMode() {
		return mode;
	}
}
