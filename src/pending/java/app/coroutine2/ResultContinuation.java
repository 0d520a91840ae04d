/*
 * Holds the resume value and state label for a suspended EffectCollector.emit call, which is
 * handed this frame to continue.
 */
package app.coroutine2;

import app.viewer.effects.EffectCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final EffectCollector emitter;
    public Object result;
    public int label;

    public ResultContinuation(EffectCollector effectCollector, Continuation continuation) {
        super(continuation);
        this.emitter = effectCollector;
    }

    @Override // coroutines.internal.ContinuationImpl, coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as being resumed before emit is called again with a null
        // value and this frame; for example, label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
