// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.highlight;

/** Which value was picked; the app only names the type in its listener methods. */
public class Highlight {
}
