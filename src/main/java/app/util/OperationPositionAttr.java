/*
 * Three operation-position field names: type, name and ID.
 */
package app.util;

public enum OperationPositionAttr {
    operation_position_type,
    operation_position_name,
    operation_position_ID
    ;
}
