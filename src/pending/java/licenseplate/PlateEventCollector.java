/*
 * Suspend lambda that forwards each ScannerEvent it receives, together with the captured activity,
 * to the static LicensePlateScannerActivity.r. create stores the raw argument in value on a new
 * instance. invoke casts the argument to ScannerEvent, then runs create and invokeSuspend. The
 * body has no suspension point and returns Unit once r returns.
 */
package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.savedstate.ScannerEvent;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlateEventCollector extends SuspendLambda implements Function2 {
    public final LicensePlateScannerActivity activity;
    public Object value;

    public PlateEventCollector(LicensePlateScannerActivity licensePlateScannerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = licensePlateScannerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PlateEventCollector plateEventCollector = new PlateEventCollector(this.activity, continuation);
        plateEventCollector.value = obj;
        return plateEventCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PlateEventCollector) create((ScannerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The cast is repeated because create accepts any Object; a value that is not a
        // ScannerEvent fails here with ClassCastException.
        LicensePlateScannerActivity.r(this.activity, (ScannerEvent) this.value);
        return Unit.INSTANCE;
    }
}
