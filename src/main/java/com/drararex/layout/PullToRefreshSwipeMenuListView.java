/*
 * ListView that combines a pull-to-refresh header, an optional footer and a swipe-revealed menu on
 * each row. setAdapter wraps the caller's adapter in MenuAdapter, which puts each row in a MenuRow
 * with a menu from the SwipeMenuCreator beneath the adapter's view. startTouch finds the touched
 * row and closes any other open row. Once movement passes touchSlop, decide picks swipe, pull or
 * plain scroll, and onTouchEvent then drives the row, resizes the header or falls back to
 * ListView. The owner gets onRefresh on a release past the threshold and must call stopRefresh to
 * collapse the header.
 */
package com.drararex.layout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.activity.R;

/**
 * 下拉刷新的ListView,每行左滑显示SwipeMenuCreator建的菜单。
 * 下拉头部占第0行,所以行点击的position比数据下标大1;菜单点击给的是数据下标。
 *
 */
public class PullToRefreshSwipeMenuListView extends ListView {
	/**
	 * Gesture mode stays TOUCH_NONE until decide classifies the gesture; TOUCH_SCROLL leaves the
	 * rest of the gesture to ListView.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_PULL = 2;
	private static final int TOUCH_SCROLL = 3;
	// 手指移动距离与头部变高距离之比
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Distance a move must exceed on either axis before decide classifies the gesture.
	 */
	private int touchSlop;
	/**
	 * Parent of the header content; its height is what grows while pulling.
	 */
	private View headerContainer;
	private View headerContent;
	private TextView headerHint;
	private View headerArrow;
	private View headerProgress;
	private View footerContent;
	/**
	 * Current header height in px, copied into headerContainer's layout params by setHeaderHeight.
	 */
	private int headerHeight;
	private boolean pullRefreshEnable = true;
	/**
	 * True from a release past the threshold until stopRefresh. While it is set, pulling still
	 * resizes the header but does not change the hint or fire onRefresh again.
	 */
	private boolean refreshing;

	private int touchMode;
	private float downX;
	private float downY;
	private float lastY;
	/**
	 * Row under the finger at down, or null when the touch is on the header, the footer or empty
	 * space.
	 */
	private MenuRow touchRow;
	/**
	 * Row left open by the last swipe; it is closed when the next touch starts on another row.
	 */
	private MenuRow openRow;

	private IXListViewListener listViewListener;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View header = View.inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerContainer = (View) headerContent.getParent();
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header, null, false);
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		// The footer starts hidden; setPullLoadEnable toggles it.
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		onSwipeListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** 显示或隐藏底部的"查看更多" */
	public void setPullLoadEnable(boolean enable) {
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(View.GONE);
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setRotation(0);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The caller's adapter is wrapped so every data row becomes a MenuRow.
		super.setAdapter(new MenuAdapter(adapter));
	}

	private void setHeaderHeight(int height) {
		headerHeight = height;
		// Setting the layout params triggers a relayout, so the rows shift down as the header
		// grows.
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	private int headerContentHeight() {
		// The height declared in the header content's layout params serves as both the refresh
		// threshold and the header's resting height while refreshing.
		return headerContent.getLayoutParams().height;
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		lastY = downY;
		touchMode = TOUCH_NONE;
		// Converts the adapter position to a child index. A miss gives a negative index,
		// getChildAt then returns null, and touchRow becomes null.
		View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
		touchRow = v instanceof MenuRow ? (MenuRow) v : null;
		// Touching anywhere other than the open row closes that row first, so only one row is ever
		// tracked as open.
		if (openRow != null && openRow != touchRow) {
			openRow.close();
			openRow = null;
		}
		if (touchRow != null) {
			// The row gets the down event so it can record the start point and its starting
			// offset.
			touchRow.swipe(ev);
		}
	}

	/** 手指移过touchSlop后定下这次触摸是左滑菜单、下拉刷新还是交给ListView滚动 */
	private boolean decide(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// Still within the slop on both axes, so the mode stays TOUCH_NONE and the next move is
		// checked again.
		if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
			return false;
		}
		// A mostly horizontal move on a row is a menu swipe; e.g. dx 30 and dy 10 with slop 8
		// gives TOUCH_SWIPE.
		if (touchRow != null && Math.abs(dx) > Math.abs(dy)) {
			touchMode = TOUCH_SWIPE;
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeStart(touchRow.position);
			}
			return true;
		}
		// A pull needs a downward, mostly vertical move with the list at its very top: first
		// position visible and the first child not scrolled above the edge.
		if (pullRefreshEnable && dy > Math.abs(dx) && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
			touchMode = TOUCH_PULL;
			return true;
		}
		// Everything else, including upward moves, is left to ListView scrolling for the rest of
		// the gesture.
		touchMode = TOUCH_SCROLL;
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchMode == TOUCH_NONE && decide(ev)) {
			// Intercepting takes the gesture away from the row's children, so later events reach
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (action == MotionEvent.ACTION_MOVE && touchMode == TOUCH_NONE && decide(ev)) {
			// ListView 不再处理这次触摸(取消点击、长按)
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (touchMode == TOUCH_SWIPE) {
			// In swipe mode every event, including the final up, is forwarded to the row, which
			// snaps open or closed on release.
			touchRow.swipe(ev);
			if (end) {
				touchMode = TOUCH_NONE;
				// The row is remembered as openRow only if the release left it open.
				if (touchRow.isOpen()) {
					openRow = touchRow;
				}
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeEnd(touchRow.position);
				}
			}
			return true;
		}
		if (touchMode == TOUCH_PULL) {
			if (action == MotionEvent.ACTION_MOVE) {
				// The header grows by the finger's travel divided by 1.8 and never goes below 0;
				// e.g. 90 px down adds 50 px.
				setHeaderHeight(Math.max(0, headerHeight + (int) ((ev.getY() - lastY) / OFFSET_RADIO)));
				lastY = ev.getY();
				if (!refreshing) {
					// Ready once the header is taller than its content's declared height.
					boolean ready = headerHeight > headerContentHeight();
					headerHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
					headerArrow.setRotation(ready ? 180 : 0);
				}
			} else if (end) {
				touchMode = TOUCH_NONE;
				release();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void release() {
		// A refresh starts only if none is running and the header was pulled past the content
		// height. The header then rests at that height; otherwise it collapses to 0.
		if (!refreshing && headerHeight > headerContentHeight()) {
			refreshing = true;
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			if (listViewListener != null) {
				listViewListener.onRefresh();
			}
		}
		setHeaderHeight(refreshing ? headerContentHeight() : 0);
	}

	/**
	 * Builds one horizontal strip of title views from a new SwipeMenu filled by menuCreator, so
	 * setMenuCreator must be called before any row is created. It runs once for each new MenuRow.
	 * A click reports row.position at click time, which getView updates on every rebind.
	 */
	private View createMenuView(final MenuRow row) {
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		LinearLayout menuView = new LinearLayout(getContext());
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView title = new TextView(item.context);
			title.setGravity(Gravity.CENTER);
			title.setBackgroundDrawable(item.background);
			title.setText(item.title);
			title.setTextSize(item.titleSize);
			title.setTextColor(item.titleColor);
			// Final copy of i so each click listener reports its own item index.
			final int index = i;
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(row.position, menu, index);
					}
					// Any item click closes the row, whether or not a listener is set.
					row.close();
				}
			});
			menuView.addView(title, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		return menuView;
	}

	/** 一行:底层是菜单,表层是适配器给的行;触摸由列表转给它 */
	private static class MenuRow extends SwipeLayout {
		/**
		 * Adapter position of the data this row shows, set on every getView.
		 */
		int position;

		MenuRow(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return false;
		}
	}

	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwarding change notices makes the list redraw when the caller's adapter changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are MenuRows made here, with child 0 the menu and child 1 the
			// content.
			MenuRow row = (MenuRow) convertView;
			if (row == null) {
				row = new MenuRow(getContext());
				// Menu first, then content, matching SwipeLayout's bottom-then-surface child
				// order.
				row.addView(createMenuView(row), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				row.addView(adapter.getView(position, null, row));
			} else {
				// A reused row is closed so an open menu does not carry over to other data.
				row.close();
				// The old content is offered for reuse; if the inner adapter returns a different
				// view, it replaces child 1.
				View content = adapter.getView(position, row.getChildAt(1), row);
				if (content != row.getChildAt(1)) {
					row.removeViewAt(1);
					row.addView(content);
				}
			}
			row.position = position;
			return row;
		}
	}

	public interface IXListViewListener {
		void onRefresh();
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}
}
