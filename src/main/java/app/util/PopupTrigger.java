/*
 * The first two PopupField names, pop_id and pop_name, on their own.
 */
package app.util;

public enum PopupTrigger {
	 pop_id,
	 pop_name
}
