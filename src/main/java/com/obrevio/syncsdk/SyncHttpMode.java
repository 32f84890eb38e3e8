/*
 * Process-wide holder, created on the first getInstance call, for one test-mode flag that starts
 * as false.
 */
package com.obrevio.syncsdk;

public class SyncHttpMode {
    private static SyncHttpMode instance;
    private boolean TESTMODE=false;
    public static SyncHttpMode getInstance() {
        if (instance == null) instance = new SyncHttpMode();
        return instance;
    }
    public boolean isTESTMODE() {
        return TESTMODE;
    }
    public void setTESTMODE(boolean TESTMODE) {
        this.TESTMODE = TESTMODE;
    }
}
