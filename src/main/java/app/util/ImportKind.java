/*
 * Three constants; scan_type also appears as a constant in ShareKind.
 */
package app.util;

public enum ImportKind {
    import_source,import_type,scan_type,

}
