/*
 * Builds the TLS pieces from the platform's default trust store. initSSLSocketFactory wraps the
 * trust manager that initTrustManager returns, so both trust the same certificates. Setup failures
 * are rethrown as IllegalStateException rather than returned as null.
 */
package com.obrevio.syncsdk.httprequest;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the sync client: the platform's trusted certificates, and the app version sent
 * with each request.
 */
public class HttpsUtils {

    public static X509TrustManager initTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // The first X509 manager found is returned. If there is none, the
                // IllegalStateException thrown here is caught below and wrapped in a second one.
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("No X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLSocketFactory initSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null first argument means no client certificate is offered.
            context.init(null, new TrustManager[]{initTrustManager()}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the fixed CommonRequest.appversion is
            // sent instead.
            return CommonRequest.appversion;
        }
    }
}
