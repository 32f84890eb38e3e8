package app.util;

/**
 * Popup names logged with popup events; name() is the logged string.
 */
public enum PopName {
    Insufficient_Points, SharePop_Exchangeable, SharePop_Unexchangeable
}
