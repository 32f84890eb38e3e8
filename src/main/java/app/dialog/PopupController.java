package app.dialog;

/**
 * Type of the main screen's popupController field, which the screen declares and never sets or
 * reads; it holds nothing.
 */
public class PopupController {
}
