/*
 * Abstract base whose subclasses supply an HttpRequestor; readResponse passes the response body to
 * that requestor's read.
 */
package app.dropbox;

import com.dropbox.core.DbxException;

import java.io.IOException;
import java.io.InputStream;

import com.dropbox.core.http.HttpRequestor;

public abstract class DbxRequest {

    public abstract HttpRequestor getRequestor() throws DbxException;

    public Object readResponse(InputStream body) throws DbxException, IOException {
        return getRequestor().read(body);
    }
}
