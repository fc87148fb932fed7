/*
 * FrameLayout that slides its second child (the surface) to reveal its first child (the bottom)
 * along the edge set by drag_edge. swipe takes down, move and up events, keeps an offset clamped
 * between closed and fully open, and on release snaps open if past half. place positions both
 * children from that offset or from the open flag. Input comes through this view's own touch
 * handling or from a parent calling swipe directly, and the listener hears only changes caused by
 * the user.
 */
package com.drararex.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.drararex.activity.R;

/**
 * 滑动显示底层View的布局:第一个子View是底层(菜单),第二个是表层。
 * drag_edge 是底层所在的边,show_mode 为 lay_down 时底层不动,pull_out 时随表层拉出。
 *
 */
public class SwipeLayout extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	public static final int LAY_DOWN = 0;
	public static final int PULL_OUT = 1;

	private final int touchSlop;
	private int dragEdge;
	private int showMode;
	/**
	 * Resting state, used by place when no swipe is in progress.
	 */
	private boolean open;
	/**
	 * True while following the finger, so place uses offset instead of the resting position.
	 */
	private boolean swiping;
	private float downX;
	private float downY;
	/**
	 * Offset at down, so a swipe on an open layout starts from the open position.
	 */
	private int startOffset;
	/**
	 * Live surface shift in px: negative for RIGHT and BOTTOM, positive for LEFT and TOP.
	 */
	private int offset;
	private SwipeListener swipeListener;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout, defStyle, 0);
		// By default the bottom is on the right and pulls out with the surface.
		dragEdge = a.getInt(R.styleable.SwipeLayout_drag_edge, RIGHT);
		showMode = a.getInt(R.styleable.SwipeLayout_show_mode, PULL_OUT);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		setOpen(true, false);
	}

	public void close() {
		setOpen(false, false);
	}

	private void setOpen(boolean open, boolean byUser) {
		// changed keeps repeated open or close calls from notifying twice.
		boolean changed = this.open != open;
		this.open = open;
		// Clearing swiping makes place snap to the resting position.
		swiping = false;
		place();
		if (byUser && changed && swipeListener != null) {
			if (open) {
				swipeListener.onOpen(this);
			} else {
				swipeListener.onClose(this);
			}
		}
	}

	private boolean horizontal() {
		return dragEdge == LEFT || dragEdge == RIGHT;
	}

	/** 完全打开时表层的位移 */
	private int openOffset() {
		View bottom = getChildAt(0);
		int size = horizontal() ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
		// The sign follows the edge: a 120 px bottom on the RIGHT moves the surface to -120, and
		// on the LEFT to +120.
		return dragEdge == LEFT || dragEdge == TOP ? size : -size;
	}

	/** 从按下点算起,是否已是朝拖动方向的滑动 */
	boolean isSwipeMove(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		float along = Math.abs(horizontal() ? dx : dy);
		// Needs travel along the drag axis above the slop and larger than the travel across it;
		// e.g. horizontal, dx 20 and dy 5 with slop 8 passes.
		return along > touchSlop && along > Math.abs(horizontal() ? dy : dx);
	}

	/** 按下、移动、抬起依次传入,表层跟随手指,抬起时拉过一半则打开 */
	void swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = open ? openOffset() : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int full = openOffset();
			int o = startOffset + (int) (horizontal() ? ev.getX() - downX : ev.getY() - downY);
			// Clamped between 0 and full; e.g. with full -120 and start 0, a move of -150 gives
			// -120 and a move of +30 gives 0.
			offset = full > 0 ? Math.max(0, Math.min(o, full)) : Math.min(0, Math.max(o, full));
			swiping = true;
			place();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				// Opens when more than half is shown: offset -70 of -120 gives 140, which is more
				// than 120. Only a release after a move counts, so a tap leaves the state
				// unchanged.
				setOpen(Math.abs(offset) * 2 > Math.abs(openOffset()), true);
			}
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The down is recorded without intercepting, so the children can still get taps.
			swipe(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipeMove(ev)) {
			// Once the move is a swipe, this stops ancestors such as a list from taking the
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			swipe(ev);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
			if (!isSwipeMove(ev)) {
				// Small or cross-axis moves are consumed but ignored until one qualifies as a
				// swipe.
				return true;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		swipe(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Both children are placed by place, so FrameLayout gravity and margins have no effect.
		place();
	}

	private void place() {
		View bottom = getChildAt(0);
		View surface = getChildAt(1);
		// Live offset while swiping, otherwise fully open or closed.
		int o = swiping ? offset : open ? openOffset() : 0;
		int dx = horizontal() ? o : 0;
		int dy = horizontal() ? 0 : o;
		surface.layout(dx, dy, dx + surface.getMeasuredWidth(), dy + surface.getMeasuredHeight());
		int bw = bottom.getMeasuredWidth();
		int bh = bottom.getMeasuredHeight();
		boolean pullOut = showMode == PULL_OUT;
		int bl = 0;
		int bt = 0;
		// In PULL_OUT the bottom sits flush against the surface's moving edge; in LAY_DOWN it
		// stays fixed at its own edge and is uncovered as the surface moves.
		switch (dragEdge) {
		case LEFT:
			bl = pullOut ? dx - bw : 0;
			break;
		case RIGHT:
			// For example RIGHT, surface width 400 and dx -120 puts the bottom's left at 280, just
			// right of the surface.
			bl = pullOut ? dx + surface.getMeasuredWidth() : getWidth() - bw;
			break;
		case TOP:
			bt = pullOut ? dy - bh : 0;
			break;
		case BOTTOM:
			bt = pullOut ? dy + surface.getMeasuredHeight() : getHeight() - bh;
			break;
		}
		bottom.layout(bl, bt, bl + bw, bt + bh);
	}

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}
}
