/*
 * Forwards each emitted boolean, boxed, to the view model's isTorchOn through l with a null first
 * argument, using the same create-then-invokeSuspend path as the other boolean updaters in this
 * package.
 */
package app.genericdocument.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SecondStateUpdater extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraViewModel owner;
    public boolean visible;

    public SecondStateUpdater(GenericDocumentCameraViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    public final Continuation create(Object obj, Continuation completion) {
        SecondStateUpdater lambda = new SecondStateUpdater(this.owner, completion);
        lambda.visible = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // Unboxing here means a null argument throws before anything reaches isTorchOn.
        return ((SecondStateUpdater) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean visible = this.visible;
        Boolean boxedVisible = visible;
        // Every emission is forwarded, even one equal to the previous value, since nothing here
        // compares against the current torch state.
        this.owner.isTorchOn.l(null, boxedVisible);
        return Unit.INSTANCE;
    }
}
