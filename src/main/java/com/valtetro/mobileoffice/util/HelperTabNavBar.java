package com.valtetro.mobileoffice.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.framework.view.NavigationBar;

/**
 * Static helpers that configure a NavigationBar; the parameter named activity is the bar itself.
 */
public class HelperTabNavBar {

    /**
     * The image goes on the icon, but the listener goes on the enclosing left button, so the whole
     * button area responds to taps.
     */
    public static void setLeftIcon(NavigationBar activity, int ids,
                                   View.OnClickListener listener) {
        ImageView leftImage = activity.getLeftIcon();
        RelativeLayout leftButton = activity.getLeftButton();
        leftImage.setImageResource(ids);
        leftButton.setOnClickListener(listener);
    }

    /**
     * This does not change visibility; call setRightVisible if the button was hidden.
     */
    public static void setRightButton(NavigationBar activity, String s,
                                      View.OnClickListener listener) {
        TextView rightButton = activity.getRightButton();
        rightButton.setText(s);
        rightButton.setOnClickListener(listener);
    }

    public static void setTitle(NavigationBar activity, String s) {
        activity.setTitleText(s);
    }

    public static void setRightButtonText(NavigationBar activity,
                                          String rightText) {
        TextView rightButton = activity.getRightButton();
        rightButton.setText(rightText);
    }

    /**
     * This hides only the icon; the left button keeps its own visibility and any listener.
     */
    public static void setLeftGone(NavigationBar activity) {
        activity.getLeftIcon().setVisibility(View.GONE);
    }

    public static void setRightGone(NavigationBar activity) {
        activity.getRightButton().setVisibility(View.GONE);
    }

    public static void setRightVisible(NavigationBar activity) {
        activity.getRightButton().setVisibility(View.VISIBLE);
    }
}
