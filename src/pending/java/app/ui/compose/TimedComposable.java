package app.ui.compose;

import M0.e_2;
import M0.o_2;

import app.util2.BarcodeScannerUi;

import Y0.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws one row, passing the timestamp and `flags` straight through to showItemRow.
 */
public final class TimedComposable implements Function2 {
    public final CallbackHolder holder;
    public final p_2 state;
    public final long timestamp;
    public final int changed;
    public final int flags;

    public TimedComposable(CallbackHolder callbackHolder, p_2 modifier2, long j, int i, int i2) {
        this.holder = callbackHolder;
        this.state = modifier2;
        this.timestamp = j;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer) i).intValue();
        // Only `changed` gets the low bit set. `flags` is passed unchanged.
        int d0 = e_2.d0(this.changed | 1);
        int i2 = this.flags;
        BarcodeScannerUi.showItemRow(this.holder, this.state, this.timestamp, (o_2) composer, d0, i2);
        return Unit.a;
    }
}
