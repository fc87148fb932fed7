package com.drararex.layout;

import java.util.List;

/**
 * In Java every interface member is implicitly public abstract, so the modifiers here change
 * nothing.
 */
public abstract interface SwipeItemMangerInterface {

    public abstract void openItem(int position);

    public abstract void closeItem(int position);

    public abstract void closeAllExcept(SwipeLayout layout);

    public abstract List<Integer> getOpenItems();

    public abstract List<SwipeLayout> getOpenLayouts();

    public abstract void removeShownLayouts(SwipeLayout layout);

    /**
     * Open state is queried by position, but closeAllExcept and removeShownLayouts work on layout
     * instances.
     */
    public abstract boolean isOpen(int position);

    /**
     * set mode : multiple or single
     *
     * @param mode : Mode to set
     */
    public abstract void setMode(SwipeItemMangerImpl.Mode mode);

    /**
     * get mode
     * @return current mode
     */
    public abstract SwipeItemMangerImpl.Mode getMode();
}
