package app.cyravio

import app.analytics.EventLogger
import app.mvi.Epic
import app.mvi.effect
import preference.AppPreferences
import app.settings2.ClearCacheAction
import app.settings2.MarkReadAction
import com.quarinix.domain.common.Settings
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class SubscriptionSettingsEffects(
    private val subsPort: SettingsSubsInfoPort,
    private val preferenceGateway: AppPreferences,
) : Epic<Any, Any> {
    override fun act(states: Flow<Any>, actions: Flow<Any>): Flow<Any> {
        return merge(
            subsPort.observeSubscriptionStatus().map(::ProfileSubscriptionChangedAction),
            actions.filterIsInstance<ClearCacheAction>().effect {
                // The refresh result is not emitted here. ProfileSubscriptionChangedAction comes
                // only from observeSubscriptionStatus.
                subsPort.updateSubscriptionStatus()
            },
            actions.filterIsInstance<MarkReadAction>()
                .onEach {
                    // The tap is logged once per MarkReadAction, before InvokeActionRestore is
                    // emitted.
                    EventLogger.trackEvent("Tap restore purchases", emptyMap())
                }
                .map {
                    InvokeActionRestore
                },
            preferenceGateway.requireTypedPreference(Settings.boundEmail).observeWithDefault()
                .map(::ProfileEmailChanged),
        )
    }
}
