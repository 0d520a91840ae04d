/*
 * Holds the suspended state of ConsentManager.requestConsent, including a BuildEntry in s and a
 * manager in src; resuming saves the result in vertices, sets the sign bit of count and calls
 * requestConsent with null and itself.
 */
package app.consent;

import product.build.BuildEntry;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public int count;
    public final ConsentManager parent;
    public BuildEntry s;
    public ConsentManager src;
    public Object token;
    public Object vertices;

    public LoadContinuation(ConsentManager manager, Continuation continuation) {
        super(continuation);
        this.parent = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.count |= Integer.MIN_VALUE;
        return this.parent.requestConsent(null, this);
    }
}
