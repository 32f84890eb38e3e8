/*
 * Subclasses put their emission logic in collectCore. The final collect wraps the caller's
 * collector in a SafeCollector bound to the current coroutine context, and the finally block
 * releases that collector even when collectCore throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

internal abstract class SafeFlow<T> : Flow<T> {

    abstract suspend fun collectCore(collector: FlowCollector<T>)
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectCore(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
