/*
 * StateFlow already skips equal consecutive values, so distinctUntilChanged returns it unchanged.
 * Any other flow is wrapped in DistinctFlow with identity keys and == comparison.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

private val KEY_IDENTITY: (Any?) -> Any? = { it }
private val KEY_EQUIVALENCE: (Any?, Any?) -> Boolean = { p1, p2 -> p1 == p2 }

public fun <T> Flow<T>.distinctUntilChanged(): Flow<T> = when (this) {
    is StateFlow<*> -> this
    else -> distinctFlow(this, KEY_IDENTITY, KEY_EQUIVALENCE)
}

private fun <T> distinctFlow(
    upstream: Flow<T>,
    keySelector: (T) -> Any?,
    areEquivalent: (Any?, Any?) -> Boolean
): Flow<T> {
    // Compares the functions by reference, so applying distinctUntilChanged twice yields one
    // DistinctFlow layer instead of two.
    if (upstream is DistinctFlow<*>) {
        @Suppress("UNCHECKED_CAST")
        val current = upstream as DistinctFlow<T>
        if (current.keySelector === keySelector && current.areEquivalent === areEquivalent) {
            return upstream
        }
    }

    return DistinctFlow(upstream, keySelector, areEquivalent)
}
