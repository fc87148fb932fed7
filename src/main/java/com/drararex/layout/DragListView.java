/*
 * Lets the user reorder rows by dragging a handle view inside each row. onInterceptTouchEvent
 * claims a gesture only when the down event lands on that handle, and it records the touched row
 * in dragPosition. onTouchEvent then asks the adapter to move the item each time the finger
 * crosses into another row. It clears dragPosition on up or cancel.
 */
package com.drararex.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drararex.activity.R;
import com.drararex.adapter.DragListAdapter;

/**
 * 按住行右边的拖动图标上下拖,行随手指换位
 *
 */
public class DragListView extends ListView {
	/**
	 * Row being dragged, or INVALID_POSITION when no drag is active. It is updated after every
	 * swap, so the next move starts from the row's new index.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position, so subtracting the first visible
				// position gives the child index; e.g. position 12 with first visible 10 is child
				// 2.
				View row = getChildAt(position - getFirstVisiblePosition());
				Rect handle = new Rect();
				row.findViewById(R.id.drag_list_item_image).getHitRect(handle);
				// getHitRect gives the handle's bounds relative to its parent, so shifting by the
				// row's left and top turns them into list coordinates.
				handle.offset(row.getLeft(), row.getTop());
				if (handle.contains(x, y)) {
					dragPosition = position;
					// Intercepting here sends the rest of the gesture to onTouchEvent and keeps
					// the list from scrolling.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Swapping one row at a time, then updating dragPosition, keeps the dragged item under
			// the finger.
			if (to != INVALID_POSITION && to != dragPosition) {
				((DragListAdapter) getAdapter()).move(dragPosition, to);
				dragPosition = to;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		return true;
	}
}
