package settingsimpl

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.consent.OnboardingPrefs
import settings.SettingsRepository

/** Set once onboarding has been shown; the first screen is onboarding while it is missing. */
val ONBOARDING_SHOWN_KEY = OnboardingPrefs.onboardingShownKey

/**
 * The settings kept in the app's preferences DataStore.
 */
class DataStoreSettingsRepository(val dataStore: DataStore<Preferences>) : SettingsRepository
