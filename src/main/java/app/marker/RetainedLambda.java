/*
 * Re-runs a marker icon composable with the modifier, enabled, checked and flags captured at
 * construction. Mode 0 selects SmallMarkerIcon and any other mode selects LargeMarkerIcon. The
 * composer argument is passed straight through, and the stored flags are ORed with 1 and
 * normalized by updateChangedFlags before each call.
 */
package app.marker;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RetainedLambda implements Function2 {
    public final Modifier content;
    public final boolean enabled;
    public final boolean checked;
    /**
     * Changed flags captured from the first call; the lowest bit is forced on every time the
     * lambda is invoked.
     */
    public final int flags;
    public final int mode;

    public RetainedLambda(Modifier content, boolean enabled, boolean checked, int flags, int mode) {
        this.mode = mode;
        this.content = content;
        this.enabled = enabled;
        this.checked = checked;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Number) changed).intValue();
        // Only 0 selects the small icon; negative and all other values fall through to the large
        // one.
        switch (this.mode) {
            case 0: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                boolean enabled = this.enabled;
                boolean checked = this.checked;
                MarkerIconsKt.SmallMarkerIcon(this.content, enabled, checked, c, flags);
                return Unit.INSTANCE;
            }
            default: {
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                boolean enabled2 = this.enabled;
                boolean checked2 = this.checked;
                MarkerIconsKt.LargeMarkerIcon(this.content, enabled2, checked2, c, flags2);
                return Unit.INSTANCE;
            }
        }
    }
}
