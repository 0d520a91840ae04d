/*
 * Compose restart lambda that calls showToggleItem again with the title, checked and enabled
 * states and the toggle callback it captured. The composer comes from the first argument; the
 * second, an Integer, is unboxed but not otherwise used.
 */
package app.debug;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.support.DebugScreenComposablesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenLambda implements Function2 {
    public final String title;
    public final boolean checked;
    public final boolean enabled;
    public final Function0 onToggle;
    /**
     * Changed flags from the first call; invoke sets bit 0 and then runs them through
     * updateChangedFlags before passing them on.
     */
    public final int changedFlags;
    /**
     * Passed to showToggleItem unchanged on each re-invocation.
     */
    public final int defaultFlags;

    public SettingsScreenLambda(String title, boolean checked, boolean enabled, Function0 onToggle, int changedFlags, int defaultFlags) {
        this.title = title;
        this.checked = checked;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORs in bit 0, as Compose restart lambdas do, so the re-invocation has the force flag set
        // before updateChangedFlags adjusts the rest.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        DebugScreenComposablesKt.showToggleItem(this.title, this.checked, this.enabled, this.onToggle, composer, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
