/*
 * Defines two action kinds, push and pull, as lowercase enum constants.
 */
package com.obrevio.syncsdk.beans;

public enum ActionType {
    push, pull;
}
