/*
 * A mutable pair of a string key and a string value, both null until set. The class is final, so
 * it cannot be subclassed.
 */
package com.obrevio.entity;

public final class KeyValue {
    private String key;
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
