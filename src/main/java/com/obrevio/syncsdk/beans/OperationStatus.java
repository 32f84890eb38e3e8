/*
 * Enumerates the status values an operation record can carry, with lowercase names.
 */
package com.obrevio.syncsdk.beans;

public enum OperationStatus {
    normal,
    pending,
    failed,
    finish;

    private OperationStatus() {
    }
}
