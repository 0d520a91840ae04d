/*
 * Suspension frame for FontsKt.loadGeorgiaFamily, with public slots for keys, values, source and
 * index beside label and result.
 */
package app.flow5;

import app.util2.FontsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPairsContinuation extends ContinuationImpl {
    public Object[] keys;
    public int label;
    public Object result;
    public Object source;
    public Object[] values;
    public int index;

    public FetchPairsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // coroutines.internal.ContinuationImpl, coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Stores the resume value and sets label's sign bit, then calls loadGeorgiaFamily again
        // with a null first argument and this frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FontsKt.loadGeorgiaFamily(null, this);
    }
}
