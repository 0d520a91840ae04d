package com.quarinix.feature.ratingbar.internal.data;

import ng.a_2;

import pg.c_2;

public final class RatingBarDataContinuation extends c_2 {
    public int label;
    public final RatingApi owner;
    public Object result;

    public RatingBarDataContinuation(RatingApi ratingApi, a_2 continuation) {
        super(continuation);
        this.owner = ratingApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The result is stored first so postRating can read it from this continuation when
        // re-entered.
        this.result = obj;
        // Flags the call as a resumption of the suspended call
        this.label |= 0x80000000;
        // label now has its sign bit set, e.g. 1 becomes 0x80000001, and its lower bits are kept.
        return this.owner.postRating(0, this);
    }
}
