/*
 * Change kinds; SyncSDKDB stores them by name() and parses them back with valueOf.
 */
package com.obrevio.syncsdk.beans;

public enum OperationType {
    update,
    insert,
    delete;

    private OperationType() {
    }
}
