package app.util;

/**
 * Adds nothing; concrete subclasses must implement every StatusCallback method.
 */
public abstract class AbstractListener implements StatusCallback {
}
