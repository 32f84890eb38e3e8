/*
 * Type annotation kept at runtime whose one required element, tableName, gives a string that
 * reflection can read from the annotated class.
 */
package com.obrevio.syncsdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DBTable {
    String tableName();

}
