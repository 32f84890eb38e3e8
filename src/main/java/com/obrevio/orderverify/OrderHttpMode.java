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
}
