package app.callback;

/**
 * Told what the user chose in the share exchange dialog: paying points for uses refreshes the
 * share count, and choosing unlimited use goes to the purchase.
 */
public abstract class PurchaseGate {

    /** Starts the purchase; exchangeable tells whether points could have been used instead. */
    public abstract void onPurchased(boolean exchangeable);

    /** Recounts the shares left. */
    public abstract void onRefresh();

    public void onExchangeSuccess() {
        onRefresh();
    }

    public void onUnlimitedUse(boolean exchangeable) {
        onPurchased(exchangeable);
    }
}
