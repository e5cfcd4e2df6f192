package com.valtetro.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.framework.R;

/**
 * Title bar of every screen: a left button holding an icon, a centred title and a right text
 * button (layout phone_navbar_content). Screens set it up through HelperTabNavBar.
 */
public class NavigationBar extends RelativeLayout {

    private RelativeLayout leftButton;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightButton;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.phone_navbar_content, this, true);
        leftButton = (RelativeLayout) findViewById(R.id.nav_left_button);
        leftIcon = (ImageView) findViewById(R.id.nav_left_image);
        titleText = (TextView) findViewById(R.id.nav_title_text);
        rightButton = (TextView) findViewById(R.id.nav_right_button);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public RelativeLayout getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }
}
