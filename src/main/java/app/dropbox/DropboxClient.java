/*
 * Builds a Dropbox API client from an access token, wrapping it in a DbxCredential and passing an
 * AuthorizedClient to DropboxClientBase. The shorter constructor uses the default host and a null
 * user id, and every path passes a null request logger. AuthorizedClient puts the credential's
 * current access token on each request and refreshes the credential in place when it has a refresh
 * token and is expiring.
 */
package app.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestUtil;

import java.util.List;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxRefreshResult;
import com.dropbox.core.oauth.DbxCredential;
import app.logging.StoneRequestLogger;
import com.dropbox.core.v2.DbxRawClientV2;

public class DropboxClient extends DropboxClientBase {
    public DropboxClient(DbxRequestConfig config, String accessToken) {
        this(config, accessToken, DbxHost.DEFAULT, null);
    }

    public DropboxClient(DbxRequestConfig config, String accessToken, DbxHost dbxHosts, String userId) {
        this(config, new DbxCredential(accessToken), dbxHosts, userId, null);
    }

    private DropboxClient(DbxRequestConfig config, DbxCredential dropboxCredential, DbxHost dbxHosts, String userId, StoneRequestLogger stoneRequestLogger) {
        super(new AuthorizedClient(config, dropboxCredential, dbxHosts, userId, stoneRequestLogger));
    }

    private static final class AuthorizedClient extends DbxRawClientV2 {
        private final DbxCredential credential;

        AuthorizedClient(DbxRequestConfig config, DbxCredential dropboxCredential, DbxHost dbxHosts, String userId, StoneRequestLogger stoneRequestLogger) {
            super(config, dbxHosts, userId, stoneRequestLogger);
            // The null check runs after super(...), so the superclass is already built when a null
            // credential is rejected.
            if (dropboxCredential == null) {
                throw new NullPointerException("credential");
            }
            this.credential = dropboxCredential;
        }

        @Override
        protected void addHeaders(List list) {
            // Any earlier auth header is removed before the current token is added, so a header
            // list handled twice ends up with only one.
            DbxRequestUtil.removeAuthHeader(list);
            DbxRequestUtil.addAuthHeader(list, this.credential.getAccessToken());
        }

        @Override
        protected boolean hasToken() {
            return this.credential.getRefreshToken() != null;
        }

        @Override
        protected boolean canRefresh() {
            // Refresh is offered only when a refresh token exists and the credential reports that
            // it is expiring.
            return hasToken() && this.credential.isExpiring();
        }

        @Override
        public DbxRefreshResult refreshToken() throws DbxException {
            this.credential.refresh(getRequestConfig());
            // The second value is the seconds left until expiry: expiresAt set one hour ahead
            // gives (3,600,000 ms) / 1000 = 3600.
            return new DbxRefreshResult(this.credential.getAccessToken(), (this.credential.getExpiresAt().longValue() - System.currentTimeMillis()) / 1000);
        }
    }
}
