/*
 * Holds the look and width of one swipe-menu button, read by SwipeMenuListView when it builds each
 * row's buttons and totals the menu width.
 */
package com.valtetro.framework.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Pixel width of the button; rows add up all item widths to get how far they can slide, so
        // zero widths everywhere disable swiping.
        this.width = width;
    }
}
