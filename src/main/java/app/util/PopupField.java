/*
 * Three popup field names: id, name and button name.
 */
package app.util;

public enum PopupField {
    pop_id,
    pop_name,
    button_name
}
