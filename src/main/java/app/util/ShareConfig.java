package app.util;

/**
 * Share settings of the share screen; the screen keeps a field of this type but sets no values.
 */
public class ShareConfig {
}
