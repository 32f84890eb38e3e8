package com.obrevio.views;

/**
 * Told when a guide sequence comes up and when it is gone (dismissed or finished).
 */
public interface GuideListener {
    void onShowed(GuideSequence guideSequence);

    void onRemoved(GuideSequence guideSequence);
}
