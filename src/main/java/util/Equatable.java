/*
 * Declares a Cloneable type with a matches(Object) comparison method.
 */
package util;

public interface Equatable extends Cloneable {
    boolean matches(Object obj);
}
