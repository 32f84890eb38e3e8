package com.obrevio.orderverify;

/**
 * Process-wide switch between the sandbox and production URLs. It starts false, which means
 * production.
 */
public class OrderHttpMode {
    private boolean TESTMODE = false;

    private static OrderHttpMode instance = null;

    public static OrderHttpMode getInstance() {

        if (instance == null) {
            instance = new OrderHttpMode();
        }
        return instance;
    }

    public boolean isTESTMODE() {
        return TESTMODE;
    }

    public void setTESTMODE(boolean TESTMODE) {
        this.TESTMODE = TESTMODE;
    }

    /**
     * The order-verify server's address, a setting: when set (e.g. http://localhost:8080), it
     * takes the place of the scheme and host of the sandbox and production URLs.
     */
    private String serverUrl = null;

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String resolve(String url) {
        if (serverUrl == null || serverUrl.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return serverUrl.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
