/*
 * Continuation for MappingCollector.emit: when resumed, it saves the resume value in result, marks
 * label, and calls emit again with a null value and itself, so that call can read both fields.
 */
package app.barcode;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.flow.MappingCollector;

public final class EmitContinuation extends ContinuationImpl {
    public final MappingCollector flow;
    public Object result;
    public int label;

    public EmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.flow = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the low 31 bits, so label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
