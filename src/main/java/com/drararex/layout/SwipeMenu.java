/*
 * Keeps menu items in the order added; duplicates and null are accepted as given.
 */
package com.drararex.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表行左滑后显示的菜单
 *
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
