package app.util;

/**
 * Page names logged with clicks; name() is the logged string.
 */
public enum PageName {
    Recents, Me
}
