/*
 * Navigation callback: on invoke it casts the controller to NavDispatcher and navigates to a
 * destination chosen by variant. Variant 0 goes back. Variants 1 to 4 and the default each build a
 * route by calling route(Unit.INSTANCE) on one registry: the two DebugRegistries entries, the two
 * signature registries, then the preference list registry.
 */
package app.debug;

import app.events.BackDestination;
import app.events.NavDispatcher;
import app.events.NavigationController;

import com.quarinix.feature.preference.api.PreferenceListRegistry;
import com.quarinix.feature.signature.api.SignatureDebugRegistry;
import com.quarinix.feature.signature.api.SignatureListDebugRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RegistryRegistrationAction implements Function0<Unit> {
    public final int variant;
    /**
     * Must be a NavDispatcher at runtime, since every branch casts it and would otherwise throw
     * ClassCastException.
     */
    public final NavigationController navigator;

    public RegistryRegistrationAction(NavigationController navigationController, int variant) {
        this.variant = variant;
        this.navigator = navigationController;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            // Variant 0 needs no route and pushes the shared BackDestination singleton.
            case 0:
                ((NavDispatcher) this.navigator).navigate(BackDestination.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((NavDispatcher) this.navigator).navigate(DebugRegistries.primary.route(Unit.INSTANCE));
                return Unit.INSTANCE;
            case 2:
                ((NavDispatcher) this.navigator).navigate(DebugRegistries.secondary.route(Unit.INSTANCE));
                return Unit.INSTANCE;
            case 3:
                ((NavDispatcher) this.navigator).navigate(SignatureDebugRegistry.INSTANCE.route(Unit.INSTANCE));
                return Unit.INSTANCE;
            case 4:
                ((NavDispatcher) this.navigator).navigate(SignatureListDebugRegistry.INSTANCE.route(Unit.INSTANCE));
                return Unit.INSTANCE;
            // Any variant outside 0 to 4 opens the preference list, so an unexpected value still
            // navigates instead of failing.
            default:
                ((NavDispatcher) this.navigator).navigate(PreferenceListRegistry.INSTANCE.route(Unit.INSTANCE));
                return Unit.INSTANCE;
        }
    }
}
