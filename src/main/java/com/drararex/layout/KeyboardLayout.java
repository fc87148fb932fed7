/*
 * Root layout that reports the soft keyboard showing or hiding by watching its own height. A
 * shrink is sent to the listener as KEYBOARD_STATE_SHOW and a growth as KEYBOARD_STATE_HIDE;
 * nothing is sent until a listener is set.
 */
package com.drararex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局,窗口因软键盘变矮或恢复时通知监听器
 *
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 第一次布局不算;变矮是键盘弹出,变高是键盘收起
		if (oldh == 0 || listener == null) {
			return;
		}
		// A change of width alone, with h equal to oldh, reports nothing.
		if (h < oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
