package com.drararex.layout;

/**
 * The id may differ by position, so rows can use different layouts.
 */
public interface SwipeAdapterInterface {
    /**
     * Return the resource id which identifies the underlying SwipeLayout.
     * @param position item position
     * @return identifier
     */
    public int getSwipeLayoutResourceId(int position);
}
