package app.common.util;

import app.util.TrialCountdown;

/**
 * The countdown of the limited offer screens; see TrialCountdown.
 */
public abstract class CountDownTimerCompat extends TrialCountdown {
    public CountDownTimerCompat(long millisInFuture, long interval, long delay) {
        super(millisInFuture, interval, delay);
    }
}
