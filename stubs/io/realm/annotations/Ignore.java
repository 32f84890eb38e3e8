// Stand-in for Realm's @Ignore annotation (io.realm.annotations): marks a field that is not stored: copies into the stand-in's store leave it unset.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
