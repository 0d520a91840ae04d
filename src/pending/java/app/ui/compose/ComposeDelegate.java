/*
 * Re-runs one of three composables with arguments captured at construction, acting as a Function2
 * that takes a Composer and an Integer. kind chooses BarcodeScannerUi.showDialog (0),
 * PageComposables.PageCard (1) or MarkerIcons.MarkerButton (any other value), and each branch
 * passes changed with bit 0 set through e_2.d0 before the call.
 */
package app.ui.compose;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.util2.BarcodeScannerUi;
import app.util2.PageComposables;

import androidx.compose.ui.Modifier;

import app.marker.MarkerIcons;

import com.quarinix.domain.document.page.LayeredPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeDelegate implements Function2 {
    public final int kind;
    /**
     * Kind 0 casts it to xg.l_2 and then U0.a_2, so it must be both; other kinds read it as a
     * Modifier.
     */
    public final Object target;
    public final boolean flag;
    /**
     * A Function0 for kind 0 and the default branch, a LayeredPage for kind 1.
     */
    public final Object callback;
    public final int changed;

    /**
     * Always sets `kind` 2, the MarkerButton branch, with `target` as the Modifier and `callback` as
     * the click.
     */
    public ComposeDelegate(int changed, Modifier modifier2, Function0 function0, boolean sync) {
        this.kind = 2;
        this.target = modifier2;
        this.flag = sync;
        this.callback = function0;
        this.changed = changed;
    }

    /**
     * Nothing is cast here; a target or callback of the wrong type for kind fails only when invoke
     * runs.
     */
    public ComposeDelegate(boolean z, Object obj, Object obj2, int i2, int i3) {
        this.kind = i3;
        this.flag = z;
        this.callback = obj;
        this.target = obj2;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.kind) {
            case 0:
                ((Integer) i).getClass();
                // With changed 4 the value given to e_2.d0 is 5; if bit 0 is already set, as with
                // 5, it passes unchanged.
                int d0 = e_2.d0(this.changed | 1);
                BarcodeScannerUi.showDialog(this.flag, (Function0) this.callback, (U0.a_2) (xg.l_2) this.target, (Composer) composer, d0);
                return Unit.INSTANCE;
            case 1:
                ((Integer) i).intValue();
                int d02 = e_2.d0(this.changed | 1);
                PageComposables.PageCard(this.flag, (LayeredPage) this.callback, (Modifier) this.target, (Composer) composer, d02);
                return Unit.INSTANCE;
            default:
                ((Integer) i).getClass();
                int d03 = e_2.d0(this.changed | 1);
                boolean z = this.flag;
                Function0 function0 = (Function0) this.callback;
                MarkerIcons.MarkerButton(d03, (Composer) composer, (Modifier) this.target, function0, z);
                return Unit.INSTANCE;
        }
    }
}
