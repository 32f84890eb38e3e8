/*
 * An abstract type with no members.
 */
package com.obrevio.tinyscanfree;

public abstract class TinyScanBase {
}
