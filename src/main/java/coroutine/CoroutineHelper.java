/*
 * Starts a coroutine continuation and sends any failure during start-up to a completion
 * continuation. Both start methods build an intercepted continuation with W8.b_2.c, the second
 * first building it from block, value and completion, and pass it with Unit wrapped by k_2.b to
 * h_2.b. Any Throwable goes to resumeWithException, which calls resumeWith on the completion with
 * the wrapped exception and then throws it unchecked.
 */
package coroutine;

import S8.k_2;
import S8.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import r9.h_2;

public abstract class CoroutineHelper {
    private static final void resumeWithException(V8.b_2 continuation, Throwable exception) {
        try {
            k_2.a_2 companion = k_2.b;
            continuation.resumeWith(k_2.b(l_2.a(exception)));
            // Throwing inside the try sends the exception, or anything resumeWith itself threw,
            // through rethrow, so it escapes without a throws clause.
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void startCoroutine(V8.b_2 continuation, V8.b_2 completion) {
        try {
            V8.b_2 intercepted = W8.b_2.c(continuation);
            k_2.a_2 companion = k_2.b;
            h_2.b(intercepted, k_2.b(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutineWithValue(Function2 block, Object value, V8.b_2 completion) {
        try {
            V8.b_2 intercepted = W8.b_2.c(W8.b_2.a(block, value, completion));
            k_2.a_2 companion = k_2.b;
            h_2.b(intercepted, k_2.b(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    // Throws the given throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
