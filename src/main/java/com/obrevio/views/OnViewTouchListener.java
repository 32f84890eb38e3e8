package com.obrevio.views;

/**
 * Told when a finger goes down on a view (CameraIndicator calls onTouchDown), so the screen can
 * react to the touch before the view handles it.
 */
public interface OnViewTouchListener {
    void onTouched();

    default void onTouchDown() {
        onTouched();
    }
}
