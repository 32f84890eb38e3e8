package com.obrevio.syncsdk.httprequest;

/**
 * A failed request: the error code (negative for the client's own errors, else the server's sign)
 * and its message.
 */
public class OkHttpException extends Exception {
    private final int ecode;
    private final String emsg;

    public OkHttpException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }

    @Override
    public String toString() {
        return "OkHttpException{ecode=" + ecode + ", emsg='" + emsg + "'}";
    }
}
