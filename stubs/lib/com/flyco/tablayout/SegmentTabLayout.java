// Stand-in for FlycoTabLayout (com.flyco.tablayout), not the real library:
// only the members this app calls, written from its callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of equal tabs made from setTabData. The first tab starts selected. Tapping another tab
 * selects it and calls onTabSelect; tapping the selected tab calls onTabReselect.
 */
public class SegmentTabLayout extends LinearLayout {

    private static final int SELECTED = Color.parseColor("#2C97DE");

    private String[] titles = new String[0];
    private int currentTab;
    private OnTabSelectListener listener;

    /**
     * attrs reach only LinearLayout here; the library also reads its tab colours, sizes and corner
     * radius from them, while this stub uses one fixed colour and fixed sizes.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        // A null array gives no tabs here; the library throws IllegalStateException for null or
        // empty titles.
        this.titles = titles == null ? new String[0] : titles;
        currentTab = 0;
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < this.titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        currentTab = position;
                        updateTabs();
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(selected ? SELECTED : Color.WHITE);
            bg.setStroke(1, SELECTED);
            tab.setBackground(bg);
            tab.setTextColor(selected ? Color.WHITE : SELECTED);
            tab.setSelected(selected);
        }
    }
}
