package app.holder;

import com.dropbox.core.v2.DbxRawClientV2;

/**
 * Holds a Dropbox raw API client in a final field set once in the constructor.
 */
public class ClientHolder {
    private final DbxRawClientV2 client;

    public ClientHolder(DbxRawClientV2 client) {
        this.client = client;
    }
}
