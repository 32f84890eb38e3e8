/*
 * Two constants, Item_name and page_name, naming item and page fields.
 */
package app.util;

public enum ItemField {
    Item_name,
    page_name

}
