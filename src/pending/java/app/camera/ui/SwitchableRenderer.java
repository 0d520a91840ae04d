/*
 * Replays a CameraModule and three callbacks into AlertDialogKt.AlertDialog when invoked with a
 * composer, along with the captured flag words.
 */
package app.camera.ui;

import app.support.AlertDialogKt;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchableRenderer implements Function2 {

    public final int kind;

    public final CameraModule state;

    public final Function0 onFirst;

    public final Function0 onSecond;

    public final Function0 onThird;

    public final int changedFlags;

    public final int extraFlags;

    /**
     * The kind value is stored, but both branches of invoke make the identical call, so every
     * value of kind yields the same dialog.
     */
    public SwitchableRenderer(CameraModule state, Function0 onFirst, Function0 onSecond, Function0 onThird, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Each branch unboxes the mask only to discard it, then sets bit 0 of changedFlags before
     * updateChangedFlags, so 8 becomes 9. extraFlags is passed unchanged, and a first argument
     * that is not a Composer fails its cast.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AlertDialogKt.AlertDialog(state, onFirst, onSecond, onThird, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AlertDialogKt.AlertDialog(state, onFirst, onSecond, onThird, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
