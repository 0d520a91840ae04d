/*
 * Continuation that re-enters SuspendingTask.runSuspending. On resume, invokeSuspend stores the
 * value it was resumed with, sets the top bit of stateFlags, and calls runSuspending again with
 * the owner and itself, returning that call's result.
 */
package app.analytics;

import context.TaskContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import tasks.SuspendingTask;

public final class SuspendResumeContinuation extends ContinuationImpl
{
    public TaskContext context;
    public SuspendingTask source;
    public Object result;
    public int stateFlags;
    public final SuspendingTask owner;

    public SuspendResumeContinuation( SuspendingTask owner, Continuation continuation1 )
    {
        super( continuation1 );
        this.owner = owner;
    }

    public final Object invokeSuspend( Object result )
    {
        this.result = result;
        // The sign bit tells the suspending method that it is being resumed.
        this.stateFlags |= ( 1 << 31 );
        return SuspendingTask.runSuspending( owner, this );
    }
}
