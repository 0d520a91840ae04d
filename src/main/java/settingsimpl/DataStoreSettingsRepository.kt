package settingsimpl

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import settings.SettingsRepository

/** Set once onboarding has been shown; the first screen is onboarding while it is missing. */
val ONBOARDING_SHOWN_KEY = booleanPreferencesKey("onboarding_shown")

/**
 * The settings kept in the app's preferences DataStore.
 */
class DataStoreSettingsRepository(val dataStore: DataStore<Preferences>) : SettingsRepository
