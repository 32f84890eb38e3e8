package app.util;

/**
 * A StatusCallback whose hooks all do nothing until a subclass overrides the ones it needs.
 * onSuccess and onFailure hand on to onSucceeded and onFailed.
 */
public abstract class AbstractListener implements StatusCallback {

	@Override
	public void onSuccess() {
		onSucceeded();
	}

	@Override
	public void onFailure() {
		onFailed();
	}

	public void onSucceeded() {
	}

	public void onFailed() {
	}

	/** Runs just before the subscribe screen opens. */
	public void onBeforeSubscribe() {
	}

	public void onDownload() {
	}

	public void onSave() {
	}
}
