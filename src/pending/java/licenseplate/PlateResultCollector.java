/*
 * Suspend lambda that hands each ScannerEvent, along with the captured
 * LicensePlateScannerActivity, to the static LicensePlateScannerActivity.r. create builds a new
 * instance holding the argument in value. invoke casts the argument, then calls create and
 * invokeSuspend on that new instance. invokeSuspend has no suspension point: it rethrows a failed
 * resume value first and returns Unit after r.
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

public final class PlateResultCollector extends SuspendLambda implements Function2 {
    public final LicensePlateScannerActivity activity;
    public Object value;

    public PlateResultCollector(LicensePlateScannerActivity licensePlateScannerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = licensePlateScannerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PlateResultCollector plateResultCollector = new PlateResultCollector(this.activity, continuation);
        // The argument is stored uncast, so a wrong type only surfaces in invokeSuspend.
        plateResultCollector.value = obj;
        return plateResultCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PlateResultCollector) create((ScannerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LicensePlateScannerActivity.r(this.activity, (ScannerEvent) this.value);
        return Unit.INSTANCE;
    }
}
