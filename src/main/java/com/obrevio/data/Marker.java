/*
 * An empty interface; MediaStoreReader's constructor accepts three Marker arguments.
 */
package com.obrevio.data;

public interface Marker {
}
