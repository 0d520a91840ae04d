/*
 * State holder for a suspended emit on a g_2 collector. On each resume it writes result, marks
 * label with its sign bit, and re-enters the collector's emit with itself.
 */
package app.importer;

import Lb.g_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZipEmitContinuation extends ContinuationImpl {
    public final g_2 $collector;
    public int label;
    public Object result;

    public ZipEmitContinuation(g_2 collector, Continuation completion) {
        super(completion);
        this.$collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.$collector.emit(null, this);
    }
}
