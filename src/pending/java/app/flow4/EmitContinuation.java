/*
 * Continuation that carries a suspended EffectCollector.emit call, keeping its resume result and
 * label.
 */
package app.flow4;

import Bh.k;

import app.viewer.effects.EffectCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public k collector;
    public final EffectCollector flow;

    public EmitContinuation(EffectCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the result and sets label's top bit, keeping its low bits, before handing itself
        // back to emit with a null value.
        this.result = result;
        label |= 0x80000000;
        return flow.emit(null, this);
    }
}
