/*
 * Each helper fetches a child view of the given NavigationBar (left icon, left button, right text
 * button or title) and sets an image, text, click listener or visibility on it. They keep no
 * state, so calls can come in any order, and a later call overwrites what an earlier one set.
 */
package com.valtetro.mobileoffice.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.framework.view.NavigationBar;

/**
 * Static helpers that configure a NavigationBar, the title bar of a screen.
 */
public class HelperTabNavBar {

    /**
     * The image goes on the icon view but the listener goes on the enclosing left button, so the
     * whole button area responds to taps.
     */
    public static void setLeftIcon(NavigationBar navigationBar, int iconId,
                                   View.OnClickListener listener) {
        ImageView leftImage = navigationBar.getLeftIcon();
        RelativeLayout leftButton = navigationBar.getLeftButton();
        leftImage.setImageResource(iconId);
        leftButton.setOnClickListener(listener);
    }

    public static void setRightButton(NavigationBar navigationBar, String s,
                                      View.OnClickListener listener) {
        TextView rightButton = navigationBar.getRightButton();
        rightButton.setText(s);
        rightButton.setOnClickListener(listener);
    }

    public static void setTitle(NavigationBar navigationBar, String s) {
        navigationBar.setTitleText(s);
    }

    /**
     * Changes only the text and keeps any listener that setRightButton set.
     */
    public static void setRightButtonText(NavigationBar navigationBar,
                                          String rightText) {
        TextView rightButton = navigationBar.getRightButton();
        rightButton.setText(rightText);
    }

    /**
     * Hides only the icon; the left button and its listener stay in place.
     */
    public static void setLeftGone(NavigationBar navigationBar) {
        navigationBar.getLeftIcon().setVisibility(View.GONE);
    }

    public static void setRightGone(NavigationBar navigationBar) {
        navigationBar.getRightButton().setVisibility(View.GONE);
    }

    public static void setRightVisible(NavigationBar navigationBar) {
        navigationBar.getRightButton().setVisibility(View.VISIBLE);
    }
}
