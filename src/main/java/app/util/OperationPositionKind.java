/*
 * The same three constant names as OperationPositionAttr, in the same order.
 */
package app.util;

public enum OperationPositionKind {
    operation_position_type,
    operation_position_name,
    operation_position_ID


}
