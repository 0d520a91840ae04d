/*
 * Suspend lambda that takes a Boolean and writes it into the MutableStateFlow at activity.s().c
 * through updateState, with null as the first argument. create builds a fresh instance around the
 * same activity and stores the unboxed flag in active. invoke runs create and then invokeSuspend,
 * which finishes without suspending and returns Unit.
 */
package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.documents.flow.MutableStateFlow;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActiveFlagCollector extends SuspendLambda implements Function2 {
    public final LicensePlateScannerActivity activity;
    public boolean active;

    public ActiveFlagCollector(LicensePlateScannerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActiveFlagCollector activeFlagCollector = new ActiveFlagCollector(this.activity, continuation);
        // Unboxing here throws NullPointerException on a null argument and ClassCastException on a
        // non-Boolean one.
        activeFlagCollector.active = ((Boolean) obj).booleanValue();
        return activeFlagCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        return ((ActiveFlagCollector) create(bool, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any state is written.
        ResultKt.throwOnFailure(obj);
        boolean z = this.active;
        int defaultState = LicensePlateScannerActivity.w;
        MutableStateFlow isScanning = this.activity.s().c;
        Boolean valueOf = Boolean.valueOf(z);
        isScanning.updateState(null, valueOf);
        return Unit.INSTANCE;
    }
}
