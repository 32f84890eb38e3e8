/*
 * Six constants naming image-edit fields, from is_cropping to edit_type.
 */
package app.util;

public enum EditField {
    is_cropping,
    filter_parameter,
    is_contrast,
    size_parameter,
    scan_type,
    edit_type
}
