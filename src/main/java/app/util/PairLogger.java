package app.util;

/**
 * Logging is a no-op: both arguments are ignored, so null is accepted.
 */
public abstract class PairLogger {

    // Logging is switched off; the call does nothing.
    public static void log(String paramName, String paramValue) {
    }
}
