package app.export;

import com.dropbox.core.v2.DbxRawClientV2;

/**
 * Route namespace for exports; holds the client options that its requests go through.
 */
public class ExportRoutes {
    private final DbxRawClientV2 client;

    public ExportRoutes(DbxRawClientV2 client) {
        this.client = client;
    }
}
