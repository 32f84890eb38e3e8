/*
 * Callback with one hook for success and one for failure, passing no data.
 */
package app.util;

public interface StatusCallback {
	public void onSuccess();

	public void onFailure();

}
