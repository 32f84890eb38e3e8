package app.util

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread after a delay. One runner serves the whole app; Java reaches it
 * as INSTANCE (also instance, runner) or through Companion, Kotlin through the class name.
 */
class DelayedTaskRunner private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    fun runDelayed(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)

    fun schedule(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)

    /** Drops the task if it has not run yet. */
    fun removeCallbacks(task: Runnable) {
        handler.removeCallbacks(task)
    }

    fun cancel(task: Runnable) = removeCallbacks(task)

    companion object {
        @JvmField
        val INSTANCE = DelayedTaskRunner()

        @JvmField
        val instance = INSTANCE

        @JvmField
        val runner = INSTANCE

        fun postDelayed(task: Runnable, delayMillis: Long) = INSTANCE.postDelayed(task, delayMillis)
    }
}
