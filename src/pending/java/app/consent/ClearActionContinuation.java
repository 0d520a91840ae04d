/*
 * Holds the suspended state of PreferenceValueCodec.readValueAsync; resuming saves the result in
 * vertices, sets the sign bit of count and calls readValueAsync again with two nulls and itself.
 */
package app.consent;

import app.preferences.PreferenceValueCodec;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ClearActionContinuation extends ContinuationImpl {
    public int count;
    public final PreferenceValueCodec parent;
    public Object vertices;

    public ClearActionContinuation(PreferenceValueCodec sdkFlowAnalytics, Continuation continuation) {
        super(continuation);
        this.parent = sdkFlowAnalytics;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.count |= Integer.MIN_VALUE;
        return this.parent.readValueAsync(null, null, this);
    }
}
