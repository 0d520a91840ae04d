/*
 * Hands every emitted xf.e_2 event to GenericDocumentRecognizerActivity.r along with the stored
 * activity, running synchronously because invoke calls invokeSuspend directly on a freshly created
 * instance.
 */
package app.genericdocument.ui;

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScanResultDispatcher extends SuspendLambda implements Function2 {

    public final GenericDocumentRecognizerActivity activity;
    /**
     * Typed Object and cast back in invokeSuspend; each emission gets its own instance, so events
     * never overwrite one another.
     */
    public Object event;

    public ScanResultDispatcher(GenericDocumentRecognizerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation completion) {
        ScanResultDispatcher lambda = new ScanResultDispatcher(this.activity, completion);
        lambda.event = obj;
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ScanResultDispatcher) this.create((xf.e_2) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the event is read, so r is not reached in that case.
        ResultKt.throwOnFailure(result);
        xf.e_2 scanEvent = (xf.e_2) this.event;
        GenericDocumentRecognizerActivity.r(this.activity, scanEvent);
        return Unit.INSTANCE;
    }
}
