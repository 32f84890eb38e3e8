package app.util;

import android.animation.TimeInterpolator;

/**
 * Eases out: fast at the start, slowing to a stop.
 */
public class AnimInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
