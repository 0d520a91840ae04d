/*
 * Takes each emitted DocumentRecognitionState and passes its step field to the view model's step
 * through k, running synchronously because invoke calls invokeSuspend directly on a new instance
 * built by create.
 */
package app.genericdocument.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StateItemApplier extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraViewModel owner;
    public Object item;

    public StateItemApplier(GenericDocumentCameraViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    public final Continuation create(Object obj, Continuation completion) {
        StateItemApplier lambda = new StateItemApplier(this.owner, completion);
        lambda.item = obj;
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // The cast to DocumentRecognitionState happens here, so a wrong argument type fails before
        // any instance exists.
        return ((StateItemApplier) this.create((DocumentRecognitionState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DocumentRecognitionState state = (DocumentRecognitionState) this.item;
        // Only the step field is applied; nothing else is read from the state here.
        this.owner.step.k(state.step);
        return Unit.INSTANCE;
    }
}
