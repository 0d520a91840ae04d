/*
 * Continuation frame for a suspended ValueEmitter.emit call. On resumption, it stores the incoming
 * value in result and calls emit again with itself and a null first argument.
 */
package app.coroutines;

import paywall2.ValueEmitter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ValueEmitter emitter;

    public CollectContinuation(ValueEmitter valueEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = valueEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark the frame as resumed, while the lower label bits stay intact.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
