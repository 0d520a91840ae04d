/*
 * Compose content lambda whose variant picks the screen to emit with the captured navigation
 * controller. Variant 0 shows the debug settings screen, 1 the auth-done screen and 2 the
 * preference list screen. Any other value shows the paywall screen. Variant 0 and the default set
 * bit 0 on the captured flags, pass them through ComposeRuntime.updateChangedFlags and return
 * Unit. Variants 1 and 2 pass the captured flags and the incoming Integer to the screen function
 * and return its result.
 */
package app.debug;

import app.compose.runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

import app.events.NavigationController;
import app.support.PaywallScreenKt2;
import app.support.SettingsComposables;

import com.quarinix.feature.authentication.api.AuthDoneScreenKt;
import com.quarinix.feature.preference.api.PreferenceListScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int variant;
    public final NavigationController navigator;
    /**
     * For variant 0 and the default this seeds the recomputed flags; for variants 1 and 2 it is
     * passed on unchanged.
     */
    public final int changedFlags;

    public ScreenContentLambda(NavigationController navigationController, int changedFlags, int variant) {
        this.variant = variant;
        this.navigator = navigationController;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Every branch unboxes this value, so a null second argument throws NullPointerException.
        Integer integer = (Integer) obj2;
        switch (variant) {
            case 0:
                integer.intValue();
                // Sets bit 0, the force flag, before the runtime adjusts the flags, the same way
                // the paywall branch does.
                int changed = ComposeRuntime.updateChangedFlags(this.changedFlags | 1);
                SettingsComposables.showDebugScreen(this.navigator, composer, changed);
                return Unit.INSTANCE;
            case 1:
                // The unboxed Integer goes to the screen function as its last argument, not as the
                // changed flags.
                int authFlags = integer;
                return AuthDoneScreenKt.rebuildAuthDoneScreen(this.navigator, this.changedFlags, composer, authFlags);
            case 2:
                int preferenceFlags = integer;
                return PreferenceListScreenKt.invokePreferenceListScreen(this.navigator, this.changedFlags, composer, preferenceFlags);
            default:
                integer.intValue();
                int paywallChanged = ComposeRuntime.updateChangedFlags(this.changedFlags | 1);
                PaywallScreenKt2.paywallScreen(this.navigator, composer, paywallChanged);
                return Unit.INSTANCE;
        }
    }
}
