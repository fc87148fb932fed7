package com.drararex.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of the adapter's items. The current item sits in the middle between two lines,
 * its neighbours above and below it. A vertical drag turns the wheel; when the finger lifts, the
 * item under the middle becomes the current item.
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	protected boolean cyclic;

	private Paint textPaint;
	private Paint linePaint;
	private int itemHeight;
	private int itemPadding;

	/** Pixels the items are moved down from their resting place by the drag in progress. */
	private int scrollingOffset;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#cccccc"));
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		itemHeight = (int) (textSize * 2);
		itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				width = Math.max(width, (int) Math.ceil(textPaint.measureText(adapter.getItemText(i))));
			}
		}
		setMeasuredDimension(resolveSize(width + 2 * itemPadding, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float centreY = getHeight() / 2f;
		float centreX = getWidth() / 2f;
		float textShift = -(textPaint.ascent() + textPaint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centreY + i * itemHeight + scrollingOffset;
			float distance = Math.abs(y - centreY) / itemHeight;
			if (distance < 0.5f) {
				textPaint.setColor(Color.parseColor("#333333"));
			} else {
				// Items fade out towards the top and bottom edges.
				int alpha = Math.max(0, 255 - (int) (distance * 200 / half));
				textPaint.setColor(Color.argb(alpha, 0x88, 0x88, 0x88));
			}
			canvas.drawText(adapter.getItemText(index), centreX, y + textShift, textPaint);
		}
		canvas.drawLine(0, centreY - itemHeight / 2f, getWidth(), centreY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centreY + itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragTo(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragTo(event.getY());
			// The item nearest the middle settles there.
			if (Math.abs(scrollingOffset) * 2 > itemHeight) {
				scrollBy((scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private void dragTo(float y) {
		int dy = (int) (y - lastTouchY);
		lastTouchY += dy;
		scrollBy(dy);
	}

	/**
	 * Moves the items down by dy pixels (up when negative). Each whole item height passed makes
	 * the previous (next) item current; a non-cyclic wheel stops at its first and last items.
	 */
	private void scrollBy(int dy) {
		int count = adapter.getItemsCount();
		scrollingOffset += dy;
		int items = scrollingOffset / itemHeight;
		int index = currentItem - items;
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		currentItem = index;
		scrollingOffset -= items * itemHeight;
		if (!cyclic && (index == 0 && scrollingOffset > 0 || index == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}
}
