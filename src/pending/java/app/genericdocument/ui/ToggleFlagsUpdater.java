/*
 * For each emitted boolean, calls the activity's t and passes the same value, boxed, to l on its h
 * and then its d member; invoke runs invokeSuspend directly on a fresh instance from create.
 */
package app.genericdocument.ui;

import Bh.S0_2;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Pushes each emitted flag into two state flows of the activity.
 */
public final class ToggleFlagsUpdater extends SuspendLambda implements Function2 {

    public final GenericDocumentRecognizerActivity activity;
    public boolean value;

    public ToggleFlagsUpdater(GenericDocumentRecognizerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation completion) {
        ToggleFlagsUpdater lambda = new ToggleFlagsUpdater(this.activity, completion);
        // Unboxed here, so only a Boolean argument works; each emission gets its own instance
        // while the activity is shared.
        lambda.value = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        return (
                (ToggleFlagsUpdater) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                        (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before either member is written, so neither receives the
        // value.
        ResultKt.throwOnFailure(result);
        boolean value = this.value;
        GenericDocumentRecognizerActivity activity = this.activity;
        // t is called once per member rather than once overall, so each write goes to whatever t
        // returns at that moment.
        S0_2 firstState = activity.t().h;
        Boolean firstValue = value;
        firstState.l(null, firstValue);
        S0_2 secondState = activity.t().d;
        Boolean secondValue = value;
        secondState.l(null, secondValue);
        return Unit.INSTANCE;
    }
}
