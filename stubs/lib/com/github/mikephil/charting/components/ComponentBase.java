// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** What axes and the legend share: shown or not, text size (dp) and text colour. */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float textSize = 10f;
    protected int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
