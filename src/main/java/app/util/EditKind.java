/*
 * Two constants: scan_edit and second_edit, with ordinals 0 and 1.
 */
package app.util;

public enum EditKind {
    scan_edit,second_edit
}
