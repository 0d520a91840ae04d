/*
 * Suspend predicate bound to an s_2 source. create stores the incoming value in a fresh copy
 * sharing the same source, and invokeSuspend reports true when that value is non-null, falling
 * back to the result of p on the source otherwise.
 */
package app.document.stream;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.ktor.utils.io.n_2;
import io.ktor.utils.io.s_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StreamHasDataCollector extends SuspendLambda implements Function2 {
    public final s_2   source;
    public Object      firstValue;

    public StreamHasDataCollector(s_2 source, Continuation continuation) {
        super(2, continuation);
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StreamHasDataCollector streamHasDataCollector = new StreamHasDataCollector(this.source, continuation);
        // Each copy holds its own firstValue while the source is shared by reference.
        streamHasDataCollector.firstValue = obj;
        return streamHasDataCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StreamHasDataCollector) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Short-circuit: the cast to n_2 and the call to p run only when firstValue is null, so a
        // non-null value never touches the source.
        return this.firstValue != null || ((n_2) this.source).p();
    }
}
