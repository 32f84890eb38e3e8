/*
 * Two constants: greenscan and numberingsave.
 */
package app.util;

public enum ScanFeature {
    greenscan,
    numberingsave
}
