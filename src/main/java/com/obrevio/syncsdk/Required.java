/*
 * Field annotation kept at runtime with no elements, detectable through reflection on field
 * declarations.
 */
package com.obrevio.syncsdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Required {
}
