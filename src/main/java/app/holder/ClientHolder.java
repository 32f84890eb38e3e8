package app.holder;

import app.dropbox.ClientOptions;

/**
 * Holds the given options in a final field set only by the constructor.
 */
public class ClientHolder {
    private final ClientOptions client;

    public ClientHolder(ClientOptions client) {
        this.client = client;
    }
}
