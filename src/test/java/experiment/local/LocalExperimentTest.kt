/*
 * Checks that a local experiment answers the variant matching the user percentile stored in
 * DataStore, marks itself as started, and gives the same variant on a later lookup. The app's
 * modules run over a DataStore the test creates. The test edits that store before the lookup and
 * reads it afterwards.
 */
package experiment.local

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import com.quarinix.domain.common.LocalExperiments
import di.appModules
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preference.PreferenceLookup

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalExperimentTest {

    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
    }

    @Test
    fun theLocalExperimentAnswersTheVariantOfTheUsersPercentileAndKeepsIt() = runBlocking {
        EventLogger.delegate = EventLogger.DEBUG
        val context = ApplicationProvider.getApplicationContext<Application>()
        // This is a file-backed store in the Robolectric app's files directory. The test edits and
        // reads this same instance, the one the lookup uses.
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "local-exp.preferences_pb") }
        val koin = startKoin {
            androidContext(context)
            // Koin loads modules in order, so this later DataStore<Preferences> definition
            // replaces any definition of the same type from appModules.
            modules(appModules + module { single<DataStore<Preferences>> { dataStore } })
        }.koin
        // Percentile 30 falls in the bucket 0..50, past the first variant's 40% (0..20).
        dataStore.edit { it[intPreferencesKey("local_exp_user_percentile")] = 30 }

        val key = LocalExperiments.testLocalExperiment_20_30_50
        assertEquals("group_2_30", koin.get<PreferenceLookup>().getOrNull(key)!!.getValue())
        // The first answer also writes the started flag, under a key built from the experiment's
        // tag.
        assertEquals(true, dataStore.data.first()[booleanPreferencesKey("exp_${key.tag}_is_started")])
        // A second lookup gives the same group, so the variant is kept once chosen.
        assertEquals("group_2_30", koin.get<PreferenceLookup>().getOrNull(key)!!.getValue())
    }
}
