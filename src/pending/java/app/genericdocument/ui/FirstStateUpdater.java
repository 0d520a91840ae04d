/*
 * Forwards each emitted boolean, boxed, to the view model's scanningSession.isLoading through l
 * with a null first argument.
 */
package app.genericdocument.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FirstStateUpdater extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraViewModel owner;
    public boolean visible;

    public FirstStateUpdater(GenericDocumentCameraViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    /**
     * Each emission gets its own instance carrying the flag, while the view model reference is
     * shared.
     */
    public final Continuation create(Object obj, Continuation completion) {
        FirstStateUpdater lambda = new FirstStateUpdater(this.owner, completion);
        lambda.visible = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // Creates the instance and runs invokeSuspend at once, so forwarding finishes before Unit
        // is returned.
        return ((FirstStateUpdater) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before isLoading is touched.
        ResultKt.throwOnFailure(result);
        boolean visible = this.visible;
        // Every value is forwarded, including one equal to the previous emission; nothing is
        // filtered here.
        Boolean boxedVisible = visible;
        this.owner.scanningSession.isLoading.l(null, boxedVisible);
        return Unit.INSTANCE;
    }
}
