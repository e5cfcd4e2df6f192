// Stand-in for FlycoTabLayout (com.flyco.tablayout), not the real library:
// only the members this app calls, written from its callers.
package com.flyco.tablayout.listener;

/** Told when a tab is tapped: a new tab, or the tab already selected. */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
