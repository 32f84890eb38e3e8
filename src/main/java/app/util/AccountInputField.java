/*
 * Names the single email input field as an enum constant.
 */
package app.util;

public enum AccountInputField {
    Email_name
}
