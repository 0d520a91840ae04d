/*
 * A coroutine context element, registered under the given key, that receives uncaught exceptions
 * through handleUncaught and carries an integer index.
 */
package app.coroutine;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import app.preview.PreviewBuffer;

public final class ExceptionHandlerElement extends AbstractCoroutineContextElement implements PreviewBuffer {

    /**
     * Fixed at construction.
     */
    public final int index;

    public ExceptionHandlerElement(CoroutineContext.Key key, int index) {
        super(key);
        this.index = index;
    }

    // Every variant ignores the exception.
    @Override
    public final void handleUncaught(Throwable th2, CoroutineContext coroutineContext) {
        int index = this.index;
    }

    private final void logException(Throwable th2, CoroutineContext coroutineContext) {
    }

    private final void reportFailure(Throwable th2, CoroutineContext coroutineContext) {
    }
}
