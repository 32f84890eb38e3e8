package app.common.util;

import app.util.AppUtils;

/**
 * AppUtils under the name the limited offer screen uses, with its countdown helpers.
 */
public abstract class ScreenUtils extends AppUtils {

    public static String formatTwoDigits(int value) {
        return formatTimeUnit(value);
    }

    /** The time from the network, 0 when none is reachable; it must run off the UI thread. */
    public static long getCurrentTime() {
        return getNetworkTime();
    }

    public static String formatPeriod(String period) {
        return getSubsPeriodDays(period);
    }
}
