/*
 * Runtime-retained annotation holding two strings, a prefix that defaults to "with" and a method
 * name that defaults to "build".
 */
package app.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderConfig {
    String withPrefix() default "with";
    String buildMethod() default "build";
}
