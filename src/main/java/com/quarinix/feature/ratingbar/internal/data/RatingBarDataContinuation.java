/*
 * Holds the saved state of a suspended postRating call on RatingApi and, when resumed, stores the
 * resume value and calls postRating again with itself as the continuation.
 */
package com.quarinix.feature.ratingbar.internal.data;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RatingBarDataContinuation extends ContinuationImpl {
    public int label;
    public final RatingApi owner;
    public Object result;

    public RatingBarDataContinuation(RatingApi ratingApi, Continuation continuation) {
        super(continuation);
        this.owner = ratingApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is saved first, then the label's sign bit is set; with label 1 the OR
        // yields 0x80000001, leaving the low bits intact.
        this.result = obj;
        // Flags the call as a resumption of the suspended call
        this.label |= 0x80000000;
        return this.owner.postRating(0, this);
    }
}
