/*
 * Re-calls BarcodeScannerUi.showItemRow with a captured CallbackHolder, Modifier and long
 * timestamp, as a Function2 over a Composer and an Integer whose value is not used.
 */
package app.ui.compose;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.util2.BarcodeScannerUi;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedComposable implements Function2 {
    public final CallbackHolder holder;
    public final Modifier state;
    public final long timestamp;
    public final int changed;
    public final int flags;

    public TimedComposable(CallbackHolder callbackHolder, Modifier modifier2, long j, int i, int i2) {
        this.holder = callbackHolder;
        this.state = modifier2;
        this.timestamp = j;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer) i).intValue();
        // Only changed is adjusted: it gets bit 0 set and goes through e_2.d0, while flags reaches
        // showItemRow unchanged as the last argument.
        int d0 = e_2.d0(this.changed | 1);
        int i2 = this.flags;
        BarcodeScannerUi.showItemRow(this.holder, this.state, this.timestamp, (Composer) composer, d0, i2);
        return Unit.INSTANCE;
    }
}
