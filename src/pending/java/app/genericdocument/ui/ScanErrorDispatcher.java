/*
 * Passes each emitted xf.e_2 event, together with the activity, to the static
 * GenericDocumentRecognizerActivity.r; invoke builds a new instance holding the event via create
 * and runs invokeSuspend on it immediately.
 */
package app.genericdocument.ui;

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScanErrorDispatcher extends SuspendLambda implements Function2 {

    public final GenericDocumentRecognizerActivity activity;
    public Object event;

    public ScanErrorDispatcher(GenericDocumentRecognizerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation completion) {
        ScanErrorDispatcher lambda = new ScanErrorDispatcher(this.activity, completion);
        lambda.event = obj;
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // The cast to xf.e_2 here rejects any other argument type before an instance is created,
        // while create itself accepts any Object.
        return ((ScanErrorDispatcher) this.create((xf.e_2) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A failed result is rethrown first; the event then goes to r unchanged, the same way
        // ScanResultDispatcher and ScanStatusDispatcher handle theirs.
        xf.e_2 scanEvent = (xf.e_2) this.event;
        GenericDocumentRecognizerActivity.r(this.activity, scanEvent);
        return Unit.INSTANCE;
    }
}
