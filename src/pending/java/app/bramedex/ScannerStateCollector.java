/*
 * Coroutine-style block that takes a Boolean and writes it into the isEnabledFlow of the
 * activity's HealthCardViewModel. invoke unboxes the value and calls create, which builds a new
 * instance bound to the same activity and continuation with the flag stored. invokeSuspend then
 * looks up the view model through the activity's f field, casts it, makes the write and returns
 * Unit without suspending.
 */
package app.bramedex;

import S6.m0_2;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScannerStateCollector extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardScannerActivity activity;
    /**
     * Filled by create and read once in invokeSuspend.
     */
    public boolean enabled;

    public ScannerStateCollector(HealthInsuranceCardScannerActivity healthInsuranceCardScannerActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.activity = healthInsuranceCardScannerActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        ScannerStateCollector scannerStateCollector = new ScannerStateCollector(this.activity, continuation);
        scannerStateCollector.enabled = ((Boolean) obj).booleanValue();
        return scannerStateCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // A null argument throws NullPointerException on unboxing, so no write reaches the view
        // model.
        return ((ScannerStateCollector) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        // Pushes the collected value into the view model's state
        ((HealthCardViewModel) this.activity.f.getValue()).isEnabledFlow.l(null, Boolean.valueOf(this.enabled));
        return Unit.INSTANCE;
    }
}
