/*
 * Enum with the single constant button_name; ButtonAction declares a constant of the same name.
 */
package app.util;

public enum ButtonLabel {
    button_name,
}
