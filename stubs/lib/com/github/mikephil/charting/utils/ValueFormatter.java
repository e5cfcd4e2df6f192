// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.utils;

/** Turns a value into the text drawn for it (axis labels, value labels). */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
