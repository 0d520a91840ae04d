/*
 * Suspension state for PreferenceProperty.getValue. It keeps an owner property alongside the host,
 * label and last result, and on resumption it re-enters getValue with this object as the only
 * argument.
 */
package app.preferences;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderContinuation extends ContinuationImpl {
    public final PreferenceProperty host;
    public PreferenceProperty owner;
    public int label;
    public Object result;


    public ProviderContinuation(PreferenceProperty host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // Setting the sign bit flags a resume while the low bits still hold the saved suspension
        // point.
        this.label |= Integer.MIN_VALUE;
        return this.host.getValue(this);
    }
}
