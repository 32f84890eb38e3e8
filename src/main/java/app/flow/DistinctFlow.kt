/*
 * Passes upstream values through but drops each value whose key is equivalent to the key of the
 * last emitted value. Only the first value of each run of equivalent keys is emitted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

internal class DistinctFlow<T>(
    private val upstream: Flow<T>,
    @JvmField val keySelector: (T) -> Any?,
    @JvmField val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val lastKey = Ref.ObjectRef<Any?>()
        // NULL marks that no key has been collected yet
        lastKey.element = NULL
        upstream.collect { value ->
            val key = keySelector.invoke(value)
            val lastValue: Any? = lastKey.element
            // With identity keys and equality, the upstream 1, 1, 2, 1 emits 1, 2, 1. The NULL
            // sentinel lets a genuine null key be stored and compared like any other key.
            if (lastValue !== NULL && areEquivalent.invoke(lastValue, key)) return@collect
            lastKey.element = key
            collector.emit(value)
        }
    }
}
