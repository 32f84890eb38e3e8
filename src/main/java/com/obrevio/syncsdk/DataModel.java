/*
 * Empty marker interface that declares no methods.
 */
package com.obrevio.syncsdk;

public interface DataModel {
}
