/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.obrevio.views;

public abstract class AbstractPlaceholder {

}
