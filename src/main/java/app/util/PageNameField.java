/*
 * A single constant, page_name, naming a page field.
 */
package app.util;

public enum PageNameField {

    page_name
}
