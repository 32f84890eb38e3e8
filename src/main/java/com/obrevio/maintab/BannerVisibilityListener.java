package com.obrevio.maintab;

/**
 * A screen that shows or hides its reward badge when told.
 */
public interface BannerVisibilityListener {
    void setBannerVisible(boolean visible);
}
