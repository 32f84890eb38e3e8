/*
 * Four constants naming ad formats, spelled in lower case.
 */
package app.util;

public enum AdFormat {
    appopen, interstitial, rewarded, banner
}
