/*
 * Passes each Boolean it receives, through scanningActive.l(null, value), to the scan view model
 * of the owning BarcodeScanningActivity. invoke unboxes the value, create gives a new instance for
 * the continuation with the value in enabled, and invokeSuspend on it makes that call and returns
 * Unit.
 */
package app.barcode.scanning;

import app.util2.ResultUnwrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsCollector extends pg.i_2 implements Function2 {
    public final BarcodeScanningActivity owner;
    public boolean enabled;

    public SettingsCollector(BarcodeScanningActivity barcodeScanningActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.owner = barcodeScanningActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        SettingsCollector collector = new SettingsCollector(owner, continuation);
        collector.enabled = ((Boolean) obj).booleanValue();
        return collector;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        boolean booleanValue = ((Boolean) bool).booleanValue();
        return ((SettingsCollector) create(Boolean.valueOf(booleanValue), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        boolean active = enabled;
        // The view model is fetched through getScanViewModel on every run rather than cached in a
        // field.
        this.owner.getScanViewModel().scanningActive.l(null, Boolean.valueOf(active));
        return Unit.INSTANCE;
    }
}
