package di

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.importfrom2.ActivityIntentLauncher
import app.importfrom2.SecureStorage
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.quarinix.feature.documentstorage.api.documentStorageModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository

/**
 * What the whole app shares: its preferences (SharedPreferences and the DataStore), its settings,
 * the analytics backends and the activity launcher.
 */
val appModule: Module = module {
    single<SharedPreferences> {
        androidContext().getSharedPreferences("${androidContext().packageName}_preferences", Context.MODE_PRIVATE)
    }
    single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile("app") }
    }
    single<SettingsRepository> { DataStoreSettingsRepository(get()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    // The instance EventLogger sends to; its key arrives later (remote config) through the key store.
    single<AmplitudeClient> { Amplitude.getInstance() }
    // One launcher: the activity attaches itself to it, and the code that starts activities uses it.
    single { ActivityIntentLauncher() } bind SecureStorage::class
}

/**
 * Every Koin module of the app; startKoin loads them after the Android context.
 */
val appModules: List<Module> = listOf(appModule) + documentStorageModules
