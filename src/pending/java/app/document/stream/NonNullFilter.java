/*
 * Suspend predicate over a ContentValue: create stores the value in a fresh instance, and
 * invokeSuspend returns whether that value is non-null, finishing without suspending.
 */
package app.document.stream;

import content.ContentValue;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NonNullFilter extends SuspendLambda implements Function2 {
    public Object fileValue;

    public NonNullFilter(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy is always built with arity 2, whatever arity this instance was constructed
        // with.
        NonNullFilter filter = new NonNullFilter(2, continuation);
        filter.fileValue = obj;
        return filter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NonNullFilter) create((ContentValue) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The result is boxed as a Boolean, so a null content value yields false and any other
        // yields true.
        return (ContentValue) this.fileValue != null;
    }
}
