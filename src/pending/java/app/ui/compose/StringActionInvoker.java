/*
 * Re-calls one of three composables that each take a boolean, a String and a Function0, acting as
 * a Function2 over a Composer and an Integer. Kind 0 calls BarcodeScannerUi.showListSection, 1
 * calls ListComposables.ListSection, and any other value calls TextButtons.TextButton; each passes
 * e_2.d0(changed | 1) and returns Unit.
 */
package app.ui.compose;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.support.TextButtons;

import app.util2.BarcodeScannerUi;
import app.util2.ListComposables;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import vh.b_2;
import vh.d_2;

public final class StringActionInvoker implements Function2 {
    public final int kind;
    public final boolean flag;
    public final String text;
    /**
     * A b_2 for kinds 0 and 1, read as a d_2 as well in kind 0; a Modifier for the default branch.
     */
    public final Object state;
    public final Function0 onClick;
    public final int changed;

    /**
     * Always sets `kind` 2, so `state` holds the Modifier used by TextButton.
     */
    public StringActionInvoker(int changed, Modifier modifier2, String str, Function0 function0, boolean sync) {
        this.kind = 2;
        this.text = str;
        this.flag = sync;
        this.onClick = function0;
        this.state = modifier2;
        this.changed = changed;
    }

    /**
     * The default branch casts state to Modifier, so with this constructor a kind other than 0 or
     * 1 works only if the b_2 passed is also a Modifier.
     */
    public StringActionInvoker(boolean z, String str, b_2 pageList, Function0 function0, int i2, int i3) {
        this.kind = i3;
        this.flag = z;
        this.text = str;
        this.state = pageList;
        this.onClick = function0;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) i).getClass();
                int d0 = e_2.d0(this.changed | 1);
                Function0 function0 = this.onClick;
                // Both casts must pass, so state must be a d_2 as well as a b_2.
                d_2 immutableList = (d_2) (b_2) this.state;
                BarcodeScannerUi.showListSection(this.flag, this.text, immutableList, function0, composer2, d0);
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Integer) i).getClass();
                int d02 = e_2.d0(this.changed | 1);
                b_2 pageList2 = (b_2) this.state;
                Function0 function02 = this.onClick;
                ListComposables.ListSection(this.flag, this.text, pageList2, function02, composer3, d02);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) composer;
                ((Integer) i).getClass();
                int d03 = e_2.d0(this.changed | 1);
                Function0 function03 = this.onClick;
                Modifier modifier2 = (Modifier) this.state;
                // Text comes before flag here, the reverse of the two list calls above.
                TextButtons.TextButton(this.text, this.flag, function03, modifier2, composer4, d03);
                return Unit.INSTANCE;
        }
    }
}
