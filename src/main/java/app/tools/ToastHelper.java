/*
 * Wraps ToastBuilder in static one-line helpers that show full-width toasts from a string or a
 * string resource. A small instance form builds one configurable message whose gravity can be set
 * before showing it.
 */
package app.tools;

import android.content.Context;

import app.dialog.ToastBuilder;

public class ToastHelper {

  private static ToastHelper instance;

  public static ToastHelper getInstance() {
    return instance == null ? new ToastHelper() : instance;
  }

  /**
   * The static resource helpers below funnel into this method, and the static text helpers into
   * showToastText, so full width and the default duration are set in just these two places.
   */
  public static void showToastRes(Context context, int resId){
    new ToastBuilder(context, resId).setFullWidth(true).show();
  }

  public static void showToastText(Context context, String text){
    new ToastBuilder(context, text).setFullWidth(true).show();
  }

  // A helper made for one message, shown with show(), like a ToastBuilder; duration is
  // Toast.LENGTH_SHORT or LENGTH_LONG.
  private ToastBuilder builder;

  /**
   * Leaves builder null, so setGravity and show on such a helper need one of the other
   * constructors instead.
   */
  public ToastHelper() {
  }

  /**
   * The message and duration are passed straight to ToastBuilder; this form does not set full
   * width.
   */
  public ToastHelper(Context context, String message, int duration) {
    builder = new ToastBuilder(context, message, duration);
  }

  /**
   * Uses ToastBuilder's default duration for the resource, without full width.
   */
  public ToastHelper(Context context, int resId) {
    builder = new ToastBuilder(context, resId);
  }

  public ToastHelper(Context context, int resId, int duration) {
    builder = new ToastBuilder(context, resId, duration);
  }

  /**
   * Returns this so that gravity can be chained before show. It changes only this helper's own
   * builder.
   */
  public ToastHelper setGravity(int gravity) {
    builder.setGravity(gravity);
    return this;
  }

  public void show() {
    builder.show();
  }

  // The screens show every kind of message (notice, success, warning, error) the same way.

  public static void show(Context context, String text) {
    // Delegates unchanged. The text-based names that follow behave the same way, and the
    // resource-based ones go through showToastRes.
    showToastText(context, text);
  }

  public static void show(Context context, int resId) {
    showToastRes(context, resId);
  }

  public static void showToast(Context context, String text) {
    showToastText(context, text);
  }

  public static void showToast(Context context, int resId) {
    showToastRes(context, resId);
  }

  public static void showText(Context context, String text) {
    showToastText(context, text);
  }

  /**
   * The only static text helper where the caller picks the duration, for example
   * Toast.LENGTH_LONG; full width still applies.
   */
  public static void showText(Context context, String text, int duration) {
    new ToastBuilder(context, text, duration).setFullWidth(true).show();
  }

  public static void showMessage(Context context, String text) {
    showToastText(context, text);
  }

  public static void showNotice(Context context, String text) {
    showToastText(context, text);
  }

  public static void showSuccess(Context context, String text) {
    showToastText(context, text);
  }

  public static void showWarning(Context context, String text) {
    showToastText(context, text);
  }

  public static void showError(Context context, String text) {
    showToastText(context, text);
  }

  public static void showErrorToast(Context context, String text) {
    showToastText(context, text);
  }

  public static void showActivityToast(Context context, String text) {
    showToastText(context, text);
  }

  public static void showLongToast(Context context, String text) {
    // Same as showText with Toast.LENGTH_LONG.
    new ToastBuilder(context, text, android.widget.Toast.LENGTH_LONG).setFullWidth(true).show();
  }

  public static void showRes(Context context, int resId) {
    showToastRes(context, resId);
  }

  public static void showResource(Context context, int resId) {
    showToastRes(context, resId);
  }

  public static void showMessageRes(Context context, int resId) {
    showToastRes(context, resId);
  }
}
