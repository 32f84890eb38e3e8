package com.obrevio.views;

/**
 * Tab selection callback of MySegmentTabLayout. The layout calls onTabSelect / onTabReselect;
 * listeners implement either those or the onTabSelected / onTabReselected pair, which the first
 * pair hands on to by default.
 */
public interface OnTabSelectListener {
    default void onTabSelect(int position) {
        onTabSelected(position);
    }

    default void onTabReselect(int position) {
        onTabReselected(position);
    }

    default void onTabSelected(int position) {
    }

    default void onTabReselected(int position) {
    }
}
