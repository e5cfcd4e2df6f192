package com.valtetro.framework.swipelistview;

/**
 *    Swipe menu creator helper
 */
public interface SwipeMenuCreator {

    /**
     * Implementations fill in the menu they are given.
     */
    void create(SwipeMenu menu);

}
