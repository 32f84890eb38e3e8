package app.util;

/**
 * Page types logged with page views; name() is the logged string.
 */
public enum PageSource {
    pop
}
