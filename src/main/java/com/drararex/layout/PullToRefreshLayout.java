/*
 * Wraps one Pullable content view with a pull-down refresh header and a pull-up load footer, both
 * added in init. dispatchTouchEvent turns finger movement into pullDownY or pullUpY and moves the
 * state through INIT, RELEASE_TO_*, REFRESHING or LOADING, and DONE; changeState updates the
 * header and footer widgets to match. place stacks header, content and footer, shifted by the
 * current pull offset. The owner gets onRefresh or onLoadMore on release and must call
 * refreshFinish or loadmoreFinish, which shows the result and snaps back after one second.
 */
package com.drararex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.activity.R;

/**
 * 下拉刷新、上拉加载布局。唯一的子View是实现了Pullable的内容View,
 * 头部(refresh_head)和底部(load_more)由本布局自己加上。
 *
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as
	 * a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	// 手指移动距离与布局移动距离之比
	private static final float RADIO = 2;

	private int state = INIT;
	private OnRefreshListener mListener;
	/**
	 * Downward pull offset in px. It is 0 or positive and capped at the layout height, and it
	 * rests at the header height while refreshing.
	 */
	private float pullDownY = 0;
	/**
	 * Upward pull offset in px. It is 0 or negative and capped at minus the layout height, and it
	 * rests at minus the footer height while loading.
	 */
	private float pullUpY = 0;
	/**
	 * Y of the previous event; each move is turned into an increment from it.
	 */
	private float lastY;
	/**
	 * Set once a pull starts in the current gesture. It makes the content get exactly one cancel,
	 * and it keeps the final up from being passed to the content.
	 */
	private boolean pulling;

	private View refreshView;
	private View pullView;
	private View refreshingView;
	private ImageView refreshStateImageView;
	private TextView refreshStateTextView;

	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private ImageView loadStateImageView;
	private TextView loadStateTextView;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		addView(refreshView);
		addView(loadmoreView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	private View content() {
		// Index 2 because init adds the header (0) and the footer (1) in the constructor, before
		// any child declared in XML; the layout expects exactly one such child.
		return getChildAt(2);
	}

	/**
	 * Sets the state and updates only the widgets that this state changes. DONE has no case here
	 * because finish sets it directly after the finish methods have drawn the result.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		// INIT resets both header and footer, which removes the result icons and arrow rotations
		// left by a finished refresh or load.
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			pullView.setRotation(0);
			pullView.setVisibility(View.VISIBLE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			// The footer arrow rests at 180 and turns to 0 when ready to release, the reverse of
			// the header arrow.
			pullUpView.setRotation(180);
			pullUpView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.setRotation(180);
			break;
		case REFRESHING:
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.setRotation(0);
			break;
		case LOADING:
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	/**
	 * 刷新完成,显示结果一秒后收起头部
	 *
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			refreshStateImageView.setImageResource(R.drawable.load_succeed);
		} else {
			refreshStateTextView.setText(R.string.refresh_fail);
			refreshStateImageView.setImageResource(R.drawable.refresh_failed);
		}
		finish();
	}

	/**
	 * 加载完成,显示结果一秒后收起底部
	 *
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			loadStateImageView.setImageResource(R.drawable.load_succeed);
		} else {
			loadStateTextView.setText(R.string.load_fail);
			loadStateImageView.setImageResource(R.drawable.load_failed);
		}
		finish();
	}

	private void finish() {
		// DONE stops the release handling in dispatchTouchEvent and state changes from pulling
		// until the delayed reset; the offsets can still move.
		state = DONE;
		// After one second the runnable returns to INIT, zeroes both offsets and re-places the
		// children, which collapses the header or footer.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(INIT);
				pullDownY = 0;
				pullUpY = 0;
				place();
			}
		}, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move adds half the finger's travel; e.g. moving from y 300 to y 340 gives dy
			// 20.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			Pullable pullable = (Pullable) content();
			boolean pull = false;
			// A pull down continues while the header is already out. It starts only when moving
			// down with no footer showing, no load in progress and the content at its top.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
				// Clamped to 0 up to the layout height, so moving back up past the start stops at
				// 0 instead of going negative.
				pullDownY = Math.min(Math.max(pullDownY + dy, 0), getMeasuredHeight());
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					// Crossing the header height flips between INIT and RELEASE_TO_REFRESH. During
					// REFRESHING or DONE the offset still moves but the state stays.
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
				pull = true;
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullable.canPullUp())) {
				pullUpY = Math.max(Math.min(pullUpY + dy, 0), -getMeasuredHeight());
				if (state == INIT || state == RELEASE_TO_LOAD) {
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
				pull = true;
			}
			if (pull) {
				if (!pulling) {
					// 拉动开始时取消内容View正在处理的触摸
					pulling = true;
					// A copy of this move with ACTION_CANCEL makes the children drop their pressed
					// state or scroll. It is recycled after use because obtain takes it from a
					// pool.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				place();
				// Pull moves are consumed here and never reach the content.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold starts a refresh or load and notifies the listener; any
			// other release springs back.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			if (state != DONE) {
				// REFRESHING keeps the header fully shown and LOADING keeps the footer shown,
				// while other states go back to 0. In DONE the offsets are left for finish's
				// delayed reset.
				pullDownY = state == REFRESHING ? refreshView.getMeasuredHeight() : 0;
				pullUpY = state == LOADING ? -loadmoreView.getMeasuredHeight() : 0;
				place();
			}
			// An up or cancel that ends a pull is not passed on, because the content already got a
			// cancel.
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		}
		// Events that are not pulls go to the children as usual; returning true keeps this layout
		// receiving the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are positioned from the pull offsets instead of RelativeLayout rules, so layout
		// passes and touch updates share one path.
		place();
	}

	private void place() {
		// With pullDownY 120 and a 100 px header, the header spans 20 to 120 and the content
		// starts at 120. At 0 the header sits just above the top edge and the footer just below
		// the content.
		int offset = (int) (pullDownY + pullUpY);
		View content = content();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
		loadmoreView.layout(0, offset + content.getMeasuredHeight(), loadmoreView.getMeasuredWidth(),
				offset + content.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
