/*
 * Converts between Kotlin and Java class objects. It unwraps a KClass to its Java class, replaces
 * JVM primitive classes with their boxed wrapper classes, and wraps a Java class back into a
 * KClass through Kotlin's Reflection factory.
 */
package app.classmap

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * The receiver must be a ClassReference, which is what a `::class` literal gives on the JVM when
 * full reflection is not used. Any other KClass fails the cast with ClassCastException, and the
 * unchecked cast to Class<Any> does not check the element type.
 */
fun KClass<*>.getJavaClass(): Class<Any> = (this as ClassReference).jClass as Class<Any>

// maps primitive classes to their wrapper classes
fun KClass<*>.getJavaObjectType(): Class<*> {
    var jclass: Class<*> = this.getJavaClass()
    // Classes that are not primitive are returned unchanged, including arrays and boxed types. A
    // primitive is matched by its JVM name, so `int` becomes java.lang.Integer and `void` becomes
    // java.lang.Void.
    if(!jclass.isPrimitive) return jclass
    when(jclass.name){
        "int" ->  jclass = Int::class.javaObjectType
        "long" ->  jclass = Long::class.javaObjectType
        "float" ->  jclass = Float::class.javaObjectType
        "byte" ->  jclass = Byte::class.javaObjectType
        "short" ->  jclass = Short::class.javaObjectType
        "boolean" ->  jclass = Boolean::class.javaObjectType
        "char" ->  jclass = Char::class.javaObjectType
        "double" ->  jclass = Double::class.javaObjectType
        "void" ->  jclass = Void::class.javaObjectType
    }
    return jclass
}

fun Class<Any>.toKClass(): KClass<*>{
    return Reflection.getOrCreateKotlinClass(this)
}
