package com.drararex.layout;

/**
 * Callback that fills the given SwipeMenu in place; nothing is returned.
 */
public interface SwipeMenuCreator {
    /**
     * create menu.
     *
     * @param menu
     */
    void create(SwipeMenu menu);
}
