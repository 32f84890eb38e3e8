/*
 * Ten constants; scan_type also appears as a constant in ImportKind.
 */
package app.util;

public enum ShareKind {
    share_type,share_format,share_size,share_way ,is_invoke,scan_doc_number,base_share_number,act_share_number,scan_type,coints_share_number
}
