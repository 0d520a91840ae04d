/*
 * Turns subscription and account changes into settings actions by merging several streams: the
 * subscription port's status updates with nulls dropped, a status refresh on ClearCacheAction, the
 * restore-purchases chain and the bound e-mail preference. A restore tap (MarkReadAction) is
 * logged and then becomes InvokeActionRestore. That action triggers the restore call, whose
 * outcome becomes RestorePurchasesResultAction. The screen state is never read.
 */
package app.cyravio

import app.analytics.EventLogger
import app.mvi.Epic
import preference.AppPreferences
import app.settings2.ClearCacheAction
import app.settings2.MarkReadAction
import app.settings2.RestorePurchasesResultAction
import app.settings2.UpdateSubscriptionAction as ProfileSubscriptionChangedAction
import app.settings2.UpdateBoundEmailAction as ProfileEmailChanged
import app.util2.trackEvent
import prefs.requireTypedPreference
import settings.MoveToPurchaseRestoreAction as InvokeActionRestore
import com.quarinix.domain.common.Settings
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class SubscriptionSettingsEffects(
    private val subsPort: SettingsSubsInfoPort,
    private val preferenceGateway: AppPreferences,
) : Epic<Any?, Any?> {
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        return merge(
            subsPort.observeSubscriptionStatus().filterNotNull().map(::ProfileSubscriptionChangedAction),
            actions.filterIsInstance<ClearCacheAction>().effect {
                // The refresh itself produces no action here; only the observed status stream
                // above turns status values into actions.
                subsPort.updateSubscriptionStatus()
            },
            actions.filterIsInstance<MarkReadAction>()
                .onEach {
                    // The event is logged before the restore request is emitted, once for every
                    // tap.
                    EventLogger.trackEvent("Tap restore purchases", emptyMap())
                }
                .map {
                    // Emits the restore request as the next action instead of calling the port
                    // directly.
                    InvokeActionRestore
                },
            // The restore runs once the store has marked it started; its result closes it.
            actions.filterIsInstance<InvokeActionRestore>().map {
                // Suspends until the port's restore finishes and wraps its result; because map is
                // sequential, a second request waits until the first one returns.
                RestorePurchasesResultAction(subsPort.restoreSubscription())
            },
            // No bound e-mail (the empty default) leaves the sign-in entry as it is.
            preferenceGateway.requireTypedPreference(Settings.boundEmail).observeWithDefault()
                .filterIsInstance<String>().filter { it.length > 0 }.map(::ProfileEmailChanged),
        )
    }
}
