package com.quatetro.phplogin.login;

/**
 * Lazily created singleton holding one flag: true sends the account requests to the sandbox
 * hosts, false (the default) to the production ones.
 */
public class PhpHttpMode {
    private static PhpHttpMode instance;
    private boolean TESTMODE = false;

    public static PhpHttpMode getInstance() {
        if (instance == null) instance = new PhpHttpMode();
        return instance;
    }

    public boolean isTESTMODE() {
        return TESTMODE;
    }

    public void setTESTMODE(boolean TESTMODE) {
        this.TESTMODE = TESTMODE;
    }
}
