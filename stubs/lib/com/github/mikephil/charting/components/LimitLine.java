// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** A line marking a value on an axis. The app only declares a field of this type. */
public class LimitLine {
}
