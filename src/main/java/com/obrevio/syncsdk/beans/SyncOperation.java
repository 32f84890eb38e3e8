/*
 * Holds one ServiceOperation in a package-visible field, exposed through a getter and setter.
 */
package com.obrevio.syncsdk.beans;

public class SyncOperation {
    ServiceOperation operation;

    public ServiceOperation getOperation() {
        return operation;
    }

    public void setOperation(ServiceOperation operation) {
        this.operation = operation;
    }
}
