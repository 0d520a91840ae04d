/*
 * Saved frame for FirstLaunchTracker.updateFirstLaunchFlag. On resume, invokeSuspend stores the
 * outcome and calls updateFirstLaunchFlag with this same frame, so the flag update continues after
 * its suspension point.
 */
package app.consent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeScreenContinuation extends ContinuationImpl {
    public int count;
    public final FirstLaunchTracker parent;
    /**
     * This mutable tracker slot is separate from the final parent and holds a tracker value
     * between suspensions.
     */
    public FirstLaunchTracker src;
    public Object vertices;

    public ResumeScreenContinuation(FirstLaunchTracker tracker, Continuation continuation) {
        super(continuation);
        this.parent = tracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        // Setting the sign bit tells updateFirstLaunchFlag to resume this frame rather than begin
        // again.
        this.count |= Integer.MIN_VALUE;
        // The result, which may be the suspension marker, is returned unchanged so the caller can
        // suspend too.
        return this.parent.updateFirstLaunchFlag(this);
    }
}
