package com.valtetro.framework.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row, filled in by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
