package app.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down from millisInFuture, calling onTick every interval with the time left and onFinish
 * at the end. It runs on its own timer thread, so both callbacks come off the UI thread. start()
 * begins after delay milliseconds; cancel() stops it, and release() stops it for good.
 */
public abstract class TrialCountdown {
    private final long millisInFuture;
    private final long interval;
    private final long delay;
    private Timer timer;

    public TrialCountdown(long millisInFuture, long interval, long delay) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.delay = delay;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized TrialCountdown start() {
        cancel();
        final long endTime = System.currentTimeMillis() + delay + millisInFuture;
        final Timer current = new Timer(true);
        timer = current;
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                long left = endTime - System.currentTimeMillis();
                if (left <= 0) {
                    current.cancel();
                    onFinish();
                } else {
                    onTick(left);
                }
            }
        }, delay, interval);
        return this;
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void release() {
        cancel();
    }
}
