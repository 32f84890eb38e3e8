/*
 * Two scan setting names: scan_mode and scan_type.
 */
package app.util;

public enum ScanSetting {
    scan_mode,
    scan_type
}
