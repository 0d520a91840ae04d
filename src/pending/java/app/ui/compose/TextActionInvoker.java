/*
 * Re-calls AlertDialogs.showAlertDialog with a captured flag, title, description and click action,
 * acting as a Function2 over a Composer and an Integer. Both the kind 0 case and the default make
 * the same call, so kind has no effect on the result.
 */
package app.ui.compose;

import M0.e_2;
import androidx.compose.runtime.Composer;

import app.util2.AlertDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextActionInvoker implements Function2 {
    public final int kind;
    public final boolean flag;
    public final String title;
    public final String description;
    public final Function0 onClick;
    public final int changed;

    /**
     * Arguments run flag, title, description, onClick, changed, kind; the two Strings share a
     * type, so swapping title and description compiles.
     */
    public TextActionInvoker(boolean z, String str, String str2, Function0 function0, int i2, int i3) {
        this.kind = i3;
        this.flag = z;
        this.title = str;
        this.description = str2;
        this.onClick = function0;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) i).getClass();
                // changed gets bit 0 set before e_2.d0; with changed 8 the argument is e_2.d0(9).
                int d0 = e_2.d0(this.changed | 1);
                String str = this.description;
                Function0 function0 = this.onClick;
                AlertDialogs.showAlertDialog(this.flag, this.title, str, function0, composer2, d0);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) i).getClass();
                int d02 = e_2.d0(this.changed | 1);
                String str2 = this.description;
                Function0 function02 = this.onClick;
                AlertDialogs.showAlertDialog(this.flag, this.title, str2, function02, composer3, d02);
                return Unit.INSTANCE;
        }
    }
}
