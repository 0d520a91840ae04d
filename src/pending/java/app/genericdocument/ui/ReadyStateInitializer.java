/*
 * For each emitted boolean, reads the view model's current step and decides from it and the flag
 * whether to hand ScanState.INITIAL to the step's l method.
 */
package app.genericdocument.ui;

import Bh.S0_2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Moves the step from {@code NOT_READY} to {@code INITIAL} once the flag becomes true.
 */
public final class ReadyStateInitializer extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraViewModel owner;
    public boolean visible;

    public ReadyStateInitializer(GenericDocumentCameraViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    public final Continuation create(Object obj, Continuation completion) {
        ReadyStateInitializer lambda = new ReadyStateInitializer(this.owner, completion);
        lambda.visible = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    /**
     * Builds a new instance holding the flag and runs invokeSuspend directly, so the check and any
     * update happen within this call.
     */
    public final Object invoke(Object p1, Object p2) {
        return ((ReadyStateInitializer) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean visible = this.visible;
        // The step is read fresh on every run, so the check sees the value left by earlier
        // emissions.
        S0_2 internal = this.owner.step;
        Object predicate = internal.getValue();
        // Enum constants are singletons, so identity comparison suffices; a false flag, or a step
        // already past NOT_READY, leaves the step alone, so later true emissions cannot reset a
        // later state to INITIAL.
        if (predicate == ScanState.NOT_READY && visible) {
            internal.l(null, ScanState.INITIAL);
        }

        return Unit.INSTANCE;
    }
}
