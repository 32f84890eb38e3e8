package com.quatetro.phplogin.login;

/**
 * What verifyRedeemCode.php answers: the result code (1 when the code was taken), what kind of
 * reward it was and how much it gave.
 */
public class VerifyResult {
    private int resultCode;
    private int redeemType;
    private double award;

    public int getResultCode() {
        return resultCode;
    }

    public int getRedeemType() {
        return redeemType;
    }

    public double getAward() {
        return award;
    }
}
