/*
 * Picks the first screen by reading the onboarding-shown flag from the DataStore behind the
 * settings repository. Returning users get the main-screen route. On a first launch the flag is
 * saved before the onboarding route is published into the shared route state.
 */
package startup

import androidx.compose.runtime.MutableState

import com.quarinix.feature.onboarding.api.OnboardingRegistry
import com.quarinix.feature.onboarding.api.OnboardingScreenParams

import kotlinx.coroutines.CoroutineScope

import app.events.PushRoute as Destination

import prefs.readPreference
import prefs.writePreference

import settings.SettingsRepository

import settingsimpl.DataStoreSettingsRepository
import settingsimpl.ONBOARDING_SHOWN_KEY

/**
 * Determines the very first screen the user sees.
 */
class OnboardingRouteResolver(
    private val settingsRepository: SettingsRepository,
    private val routeState: MutableState<Destination?>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires the DataStore-backed implementation; any other SettingsRepository
        // throws ClassCastException here.
        val repository = settingsRepository as DataStoreSettingsRepository
        // The default is false, so a missing key sends the user through onboarding.
        val onboardingShown = readPreference(repository.dataStore, ONBOARDING_SHOWN_KEY, false) as Boolean
        if (onboardingShown) {
            routeState.value = Destination("mainscreen/", null)
            return
        }
        // The flag is stored before the onboarding route is shown.
        writePreference(repository.dataStore, ONBOARDING_SHOWN_KEY, true)
        val route = OnboardingRegistry.route(OnboardingScreenParams())
        routeState.value = route
    }
}
