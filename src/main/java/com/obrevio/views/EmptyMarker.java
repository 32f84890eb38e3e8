/*
 * Declares an empty interface with no methods.
 */
package com.obrevio.views;

public interface EmptyMarker {

}
