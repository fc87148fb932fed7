/*
 * Callback for a PullableScrollView's scroll, receiving both the new and the old offsets.
 */
package com.drararex.layout;

public interface ScrollViewListener {
	void onScrollChanged(PullableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
